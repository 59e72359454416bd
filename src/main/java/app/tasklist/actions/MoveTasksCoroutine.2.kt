package app.tasklist.actions

import app.undo.CommandReceiver
import app.undo.command.MoveTasksCommand
import app.undo2.ChangeListActionType
import com.rentelix.android.todoapp.feature.task.list.TaskListViewModel
import tasklist.data.TaskList

suspend fun moveTasksToAnotherList(viewModel: TaskListViewModel, tasks: List<String>, taskList: TaskList) {
    val command = MoveTasksCommand(viewModel.taskRepository3, tasks, taskList.taskListId, viewModel.listQuery)
    // Registered as the pending command before moving, so it is already set even if moveToNewList
    // throws.
    CommandReceiver.pendingCommand = command
    command.moveToNewList()
    // The count reported is tasks.size, the number of IDs requested.
    viewModel.postAction(ChangeListActionType(taskList.taskListName), tasks.size)
}
