/*
 * Deletes the given task IDs through a command registered as pending for undo, then posts a notice
 * carrying the requested count.
 */
package app.tasklist.actions

import app.undo.CommandReceiver
import app.undo.command.DeleteTasksCommand
import app.undo2.NoneActionType
import com.rentelix.android.todoapp.feature.task.list.TaskListViewModel

suspend fun TaskListViewModel.deleteTasks(taskList: List<String>) {
    DeleteTasksCommand(taskRepository, taskList).also {
        CommandReceiver.pendingCommand = it
        it.execute()
    }

    postAction(NoneActionType, taskList.size)
}
