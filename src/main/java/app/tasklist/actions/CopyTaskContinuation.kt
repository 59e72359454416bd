/*
 * Copies the first task ID given and opens task detail with the copy's result; an empty list
 * throws.
 */
package app.tasklist.actions

import com.rentelix.android.todoapp.feature.task.list.TaskListViewModel

suspend fun TaskListViewModel.copyTask(taskList: List<String>) {
    router.navigateTo("TASK_DETAIL", taskRepository.copyTask(taskList.first()))
}
