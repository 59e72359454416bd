/*
 * Drives the contextual action bar shown while tasks are selected in a SelectionTracker keyed by
 * task ID strings. The menu is inflated on create. On prepare, the title is set to the selection
 * count and two items are toggled: copy shows only for exactly one task, and move shows only when
 * the view model holds more than one collection. Each click takes a snapshot of the selection,
 * launches the matching view-model coroutine and then clears the selection. Destroying the mode
 * clears the selection as well.
 */
package app.tasklist.actions

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.task.list.TaskListViewModel
import androidx.recyclerview.selection.SelectionTracker
import kotlinx.coroutines.launch

class TaskListActionModeCallback(
    val context: Context,
    val tracker: SelectionTracker<String>,
    val viewModel: TaskListViewModel
) : ActionMode.Callback {

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        val itemCount = tracker.selection.size()
        // The title is the count alone: three selected tasks show "3".
        mode.title = itemCount.toString()
        val item = menu.findItem(R.id.menu_task_list_copy_task)
        item.isVisible = itemCount == 1
        val moveItem = menu.findItem(R.id.menu_task_list_move_task)
        // With one collection, filtering out the current list would leave no move target.
        moveItem.isVisible = viewModel.collections.size > 1
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // An empty selection makes TaskListSelectionObserver finish the mode and drop its
        // reference.
        tracker.clearSelection()
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.menu_task_list_copy_task -> {
                // The snapshot is taken before clearSelection, because the launched coroutine runs
                // later.
                val taskList = tracker.selection.toList()
                if(taskList.size > 1) {
                    throw IllegalStateException("Can copy only one task")
                }
                viewModel.viewModelScope.launch { viewModel.copyTask(taskList) }
                tracker.clearSelection()
                return true
            }
            R.id.menu_task_list_delete -> {
                val selection = tracker.selection.toList()

                viewModel.viewModelScope.launch { viewModel.deleteTasks(selection) }
                tracker.clearSelection()

                true
            }
            R.id.menu_task_list_move_task -> {
                // Every list except the one currently shown is a move target
                val taskLists = viewModel.collections.filter { it.taskListId != viewModel.listQuery }
                MaterialAlertDialogBuilder(context)
                    .setTitle(R.string.task_detail_move_to)
                    .setItems(taskLists.map { it.taskListName }.toTypedArray()) { dialog, which ->
                        val taskList = tracker.selection.toList()

                        // which indexes taskLists, the same filtered list whose names fill the
                        // dialog, so positions line up.
                        viewModel.viewModelScope.launch { viewModel.MoveTasksCoroutine(taskList, taskLists[which]) }
                        tracker.clearSelection()

                        dialog.dismiss()
                    }
                    .show()
                // Returns at once; the move happens later, from the dialog's item callback.
                true
            }
            else -> false
        }
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(R.menu.menu_task_list, menu)
        return true
    }
}
