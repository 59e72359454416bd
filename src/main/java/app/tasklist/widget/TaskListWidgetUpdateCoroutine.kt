package app.tasklist.widget

import com.rentelix.android.todoapp.feature.task.list.widget.TaskListWidget
import tasklist.data.TaskList

/**
 * Returns the list the widget shows; if the stored list is missing or archived,
 * the first not archived list is used and stored for the widget.
 */
suspend fun getTaskListForWidget(
    widget: TaskListWidget,
    taskListId: String?,
    appWidgetId: Int
): TaskList {
    var taskList = taskListId?.let { widget.listRepository.getTaskList(it) }
    if (taskList == null || taskList.isArchived) {
        // first() throws NoSuchElementException when every list is archived; the fallback is
        // stored so later loads find it.
        taskList = widget.listRepository.getNotArchivedTaskLists().first()
        widget.widgetSettingsStorage.setListId(appWidgetId, taskList.taskListId)
    }
    return taskList
}
