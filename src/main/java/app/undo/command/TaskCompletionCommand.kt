/*
 * Calls uncompleteTask on the same stored Task, passing false when executed and true when undone.
 */
package app.undo.command

import app.task.data.Task
import app.task.domain.CompleteTaskUseCase
import app.undo.Command

class TaskCompletionCommand(private val completeTaskUseCase: CompleteTaskUseCase, private val task: Task): Command {
    override suspend fun undo(){
        completeTaskUseCase.uncompleteTask(task, true)
    }

    suspend fun execute(){
        completeTaskUseCase.uncompleteTask(task, false)
    }
}
