/*
 * Handles the delete-list dialog's confirm button. It reads whether the delete card is selected
 * inside the dialog's view, then launches deleteCollection in the view model's scope for the list
 * in listQuery.
 */
package app.tasklist.actions

import android.content.DialogInterface
import android.view.View
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.common.view.DeleteListOptionView
import kotlinx.coroutines.launch

class DeleteListOptionClickListener(
    private val holder: TaskListFragment,
    private val view: View
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val model = holder.viewModel
        val collectionId = holder.viewModel.listQuery
        // Read at click time, so the card's state at confirmation decides between delete and
        // archive.
        val isDeleteSelected = view.findViewById<DeleteListOptionView>(R.id.delete_task_list_delete_card).isOptionSelected
        model.viewModelScope.launch {
            model.deleteCollection(isDeleteSelected, collectionId)
        }
    }
}
