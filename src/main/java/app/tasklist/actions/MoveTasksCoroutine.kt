package app.tasklist.actions

import app.undo.CommandReceiver
import app.undo.command.MoveTasksCommand
import app.undo2.ChangeListActionType
import com.rentelix.android.todoapp.feature.task.list.TaskListViewModel
import tasklist.data.TaskList

/**
 * Gets the selected ids and the chosen target list.
 */
suspend fun TaskListViewModel.MoveTasksCoroutine(
    selection: List<String>,
    taskList: TaskList
) {

    val command = MoveTasksCommand(taskRepository, selection, taskList.taskListId, listId)
    // Registered as the pending command before moving, so it is already set even if the move
    // throws.
    CommandReceiver.pendingCommand = command
    command.execute()
    // The count reported is selection.size, the number of IDs requested.
    postAction(ChangeListActionType(taskList.taskListName), selection.size)
}
