/*
 * Holds one sub-task row and turns its edits into callbacks keyed by the bound sub-task id. The
 * listeners are attached once, at construction. The adapter sets subTaskId on each bind, and every
 * listener does nothing while it is null, so events before the first bind are dropped.
 */
package app.task.detail

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.rentelix.android.todoapp.R

class SubTaskViewHolder(
        view: View,
        private val onDelete: (String) -> Unit,
        private val onComplete: (String, Boolean) -> Unit,
        private val onNameChanged: (String, String) -> Unit
) : RecyclerView.ViewHolder(view) {

    internal val checkBox: CheckBox = itemView.findViewById(R.id.task_detail_item_sub_task_check)
    internal val nameEditor: EditText = itemView.findViewById(R.id.task_detail_item_sub_task_name_editor)
    internal val deleteButton: ImageButton = itemView.findViewById(R.id.task_detail_item_sub_delete_btn)
    /**
     * This is null until the first bind. Rebinding to another item changes the id that all three
     * listeners report.
     */
    var subTaskId: String? = null

    init {
        nameEditor.addTextChangedListener(object : TextWatcher {

            // This fires on every text change, including setText during bind, and passes the whole
            // current text.
            override fun afterTextChanged(editable: Editable?) {
                subTaskId?.let { id ->
                    if (editable != null)
                        onNameChanged(id, editable.toString())
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // This also fires when bind sets isChecked to a value different from the current one.
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            subTaskId?.also { id -> onComplete(id, isChecked) }
        }

        deleteButton.setOnClickListener { _ ->
            subTaskId?.also { id -> onDelete(id) }
        }
    }
}
