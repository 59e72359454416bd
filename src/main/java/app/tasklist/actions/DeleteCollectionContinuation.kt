package app.tasklist.actions

import app.undo.CommandReceiver
import app.undo.command.SetTaskListStateCommand
import app.undo2.UndoActionType
import com.rentelix.android.todoapp.feature.task.list.TaskListViewModel

/**
 * The branch follows the dialog option state read at click time.
 */
suspend fun TaskListViewModel.deleteCollection(isDeleteSelected: Boolean, collectionId: String) {
    if (isDeleteSelected) {
         taskListRepository.deleteTaskList(collectionId)
    } else {
        // Archiving can be undone from the snackbar, as unarchiving on the order screen can.
        SetTaskListStateCommand(taskListRepository, collectionId, true).also {
            CommandReceiver.pendingCommand = it
            // Posted while the list's page still shows: once archived, the page and its scope go.
            postAction(UndoActionType.ArchiveTaskList(true), 1)
            it.execute()
        }
    }
}
