package app.tasklist.actions

import com.rentelix.android.todoapp.feature.task.list.TaskListViewModel
import tasklist.data.TaskList

/**
 * Gets the selected ids and the chosen target list.
 */
suspend fun TaskListViewModel.MoveTasksCoroutine(
    selection: List<String>,
    taskList: TaskList
) {

}
