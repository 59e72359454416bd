/*
 * Fetches the list for listQuery into taskCollection and opens task detail; a null result returns
 * without navigating.
 */
package app.tasklist.actions

import com.rentelix.android.todoapp.feature.task.list.TaskListViewModel

suspend fun TaskListViewModel.addTask() {
    (taskListRepository.getTaskList(listQuery) ?: return).also { taskCollection = it }
    router.navigateTo("TASK_DETAIL", taskCollection)
}
