/*
 * Saves the sort type for the view model's list, then reloads tasks once the save returns.
 */
package app.tasklist.actions

import com.rentelix.android.todoapp.feature.task.list.TaskListViewModel

suspend fun onSortChanged(viewModel: TaskListViewModel, sortType: Int) {
    viewModel.taskListRepository.setSortBy(viewModel.listId, sortType)
    viewModel.reloadTasks()
}
