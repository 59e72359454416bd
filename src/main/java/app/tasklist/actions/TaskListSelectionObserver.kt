/*
 * Keeps one action mode in step with selection changes. The first selection starts it with a
 * TaskListActionModeCallback. An empty selection finishes it and drops the reference. Any other
 * change invalidates it, so the title and menu visibility refresh.
 */
package app.tasklist.actions

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.recyclerview.selection.SelectionTracker
import com.rentelix.android.todoapp.feature.task.list.TaskListViewModel

class TaskListSelectionObserver(
    val viewModel: TaskListViewModel,
    val tracker: SelectionTracker<String>,
    val activity: AppCompatActivity
) : SelectionTracker.SelectionObserver<String>() {

    var actionMode: ActionMode? = null

    override fun onSelectionChanged() {
        if(tracker.hasSelection() && actionMode == null){
            actionMode = activity
                .startSupportActionMode(TaskListActionModeCallback(activity, tracker, viewModel)).apply {
                    this?.invalidate()
                }
        } else if(!tracker.hasSelection()){
            actionMode?.finish()
            actionMode = null
        } else {
            actionMode?.invalidate()
        }
    }
}
