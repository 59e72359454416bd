/*
 * Moves tasks to newListId. Undo moves the same ids back to previousListId, which the caller
 * supplies; the command does not read it.
 */
package app.undo.command

import app.task.data.TaskRepository
import app.undo.Command

class MoveTasksCommand(
    private val taskRepository: TaskRepository, private val taskIds: List<String>, private val newListId: String,
    private val previousListId: String
) : Command {
    override suspend fun undo() {
        taskRepository.moveTasksToList(taskIds, previousListId)
    }

    suspend fun execute() {
        taskRepository.moveTasksToList(taskIds, newListId)
    }
}
