/*
 * Sets a task's completed flag by id; undo writes the inverse flag for the same id.
 */
package app.undo.command

import app.task.domain.CompleteTaskUseCase
import app.undo.Command

class CompleteTaskByIdCommand(private val completeTaskUseCase: CompleteTaskUseCase, private val taskId: String,
                              private val completed: Boolean): Command {

    private var nextTaskId: String? = null

    override suspend fun undo(){
        completeTaskUseCase.completeTask(taskId, !completed, nextTaskId)
    }

    suspend fun execute() {
        val task = completeTaskUseCase.completeTask(taskId, completed)
        // Kept as undo's third argument; it stays null if execute never ran or returned no task.
        nextTaskId = task?.taskId
    }

}
