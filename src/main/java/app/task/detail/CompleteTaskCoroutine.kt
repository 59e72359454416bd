/*
 * Marks the view model's current task complete through a command that is registered as pending,
 * then closes the screen and posts one completion action.
 */
package app.task.detail

import app.undo.CommandReceiver
import app.undo.command.CompleteTaskByIdCommand
import app.undo2.CompleteActionType
import com.rentelix.android.todoapp.feature.task.detail.TaskDetailViewModel

internal class CompleteTaskCoroutine(
    private val viewModel: TaskDetailViewModel
) {
    suspend operator fun invoke() {
        val command = CompleteTaskByIdCommand(viewModel.completeTaskUseCase, viewModel.taskId, true)
        // The command is registered before execute runs, so it is already pending if execution
        // suspends or throws.
        CommandReceiver.pendingCommand = command
        command.execute()
        viewModel.closeEvent.call()
        viewModel.postAction(CompleteActionType(true), 1)
    }
}
