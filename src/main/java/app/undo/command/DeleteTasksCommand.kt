/*
 * Deletes tasks by id and snapshots them first, so undo can reinsert them.
 */
package app.undo.command

import app.task.data.Task
import app.task.data.TaskRepository
import app.undo.Command

class DeleteTasksCommand(
    private val taskRepository: TaskRepository,
    private val taskIdsToDelete: List<String>
) :
    Command {
    private lateinit var tasksToDelete: List<Task>
    override suspend fun undo() {
        taskRepository.insertTasks(tasksToDelete)
    }

    suspend fun execute() {
        // This read must come before the delete. Calling undo before execute throws, because
        // tasksToDelete is lateinit.
        tasksToDelete = taskRepository.getTasksByIds(taskIdsToDelete)
        taskRepository.deleteTasksById(taskIdsToDelete)
    }
}
