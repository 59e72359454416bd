/*
 * Deletes the view model's current task through a command registered as pending, closes the
 * screen, then posts a plain action with the number of tasks deleted.
 */
package app.task.detail

import app.undo.CommandReceiver
import app.undo.command.DeleteTasksCommand
import app.undo2.NoneActionType
import com.rentelix.android.todoapp.feature.task.detail.TaskDetailViewModel

internal class DeleteTaskCoroutine(
    private val viewModel: TaskDetailViewModel
) {
    suspend operator fun invoke() {
        val id = viewModel.taskId
        // The task is wrapped in a list because the command takes a batch, and the batch size,
        // always 1 here, is the count posted afterwards.
        val taskIds = listOf(id)
        val command = DeleteTasksCommand(viewModel.taskRepository, taskIds)
        CommandReceiver.pendingCommand = command
        command.execute()
        viewModel.closeEvent.call()
        viewModel.postAction(NoneActionType.NONE, taskIds.size)
    }
}
