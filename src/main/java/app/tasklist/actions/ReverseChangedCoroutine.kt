/*
 * Stores the reverse-sort flag for the view model's list, then reloads tasks only after that save
 * returns.
 */
package app.tasklist.actions

import com.rentelix.android.todoapp.feature.task.list.TaskListViewModel

suspend fun onReverseChanged(viewModel: TaskListViewModel, reversed: Boolean) {
    viewModel.taskListRepository.setReverseSorted(viewModel.listId, reversed)
    viewModel.reloadTasks()
}
