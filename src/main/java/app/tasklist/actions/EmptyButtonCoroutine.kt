/*
 * Suspends while it disconnects the view model's license interactor when the empty button is
 * clicked.
 */
package app.tasklist.actions

import com.rentelix.android.todoapp.feature.task.list.TaskListViewModel

suspend fun onEmptyButtonClicked(viewModel: TaskListViewModel) {
    viewModel.licenseInteractor.disconnect()
}
