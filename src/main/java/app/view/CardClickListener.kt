package app.view

import android.view.View
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.common.view.DeleteListOptionView

/**
 * Selects one of the two cards of the delete-list dialog and clears the other: index 0 is the
 * delete card, 1 the archive card.
 */
class CardClickListener(private val index: Int, private val dialogView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialogView.findViewById<DeleteListOptionView>(R.id.delete_task_list_delete_card).isSelected = index == 0
        dialogView.findViewById<DeleteListOptionView>(R.id.delete_task_list_archive_card).isSelected = index == 1
    }
}
