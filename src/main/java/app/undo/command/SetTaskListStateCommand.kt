package app.undo.command

import app.undo.Command
import tasklist.data.TaskListRepository

/**
 * Sets a list's archived flag; undo writes the opposite flag rather than a saved value.
 */
class SetTaskListStateCommand(
    private val taskListRepository: TaskListRepository, private val taskListId: String,
    private val enabled: Boolean
) : Command {
    override suspend fun undo() {
        taskListRepository.setArchived(taskListId, !enabled)
    }

    suspend fun execute() {
        taskListRepository.setArchived(taskListId, enabled)
    }
}
