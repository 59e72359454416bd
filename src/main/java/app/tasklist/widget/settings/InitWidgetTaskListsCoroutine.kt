/*
 * Builds the widget's list choices and publishes them to the view model: every non-archived task
 * list, with My Day prepended at index 0, each entry marked selected when its id equals the id
 * stored for widgetId.
 */
package app.tasklist.widget.settings

import app.ui.strings.IdStringResource
import app.ui.strings.TextStringResource
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.task.list.widget.settings.WidgetChooseTaskListViewModel

suspend fun initWidgetTaskLists(viewModel: WidgetChooseTaskListViewModel, widgetId: Int) {
    val selectedListId = viewModel.listPreferences.getListId(widgetId)
    val taskLists = viewModel.taskListRepository.getNotArchivedTaskLists().map {
        WidgetTaskList(it.taskListId, TextStringResource(it.taskListName), it.taskListId == selectedListId)
    }.toMutableList()
    // Example: a stored id of Home among [Work, Home] gives My Day, Work, Home with Home selected;
    // with nothing stored (null) no entry is selected.
    taskLists.add(0, WidgetTaskList("LIST_ID_MY_DAY", IdStringResource(R.string.feature_my_day, null), selectedListId == "LIST_ID_MY_DAY"))
    viewModel.widgetTaskLists.value = taskLists
}
