/*
 * RecyclerView adapter that shows sub-tasks from a submitted list. It matches rows by id and then
 * compares their full contents. Each holder receives the delete, complete and rename callbacks
 * when it is created. Binding stores the item's id in the holder, so those callbacks report the
 * sub-task currently shown.
 */
package app.task.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.rentelix.android.todoapp.R

class SubTaskListAdapter(private val onDelete: (String) -> Unit,
                         private val onComplete: (String, Boolean) -> Unit,
                         private val onNameChanged: (String, String) -> Unit)
    : ListAdapter<SubTaskListItem, SubTaskViewHolder>(SubTaskListAdapter.Companion.SubTaskDiffCallback) {

    override fun onBindViewHolder(holder: SubTaskViewHolder, position: Int) {
        val item = getItem(position)
        // The id is set before setText and isChecked because those calls fire the holder's
        // listeners too. Setting it first makes them report this item's id with its current
        // values.
        holder.subTaskId = item.id
        holder.nameEditor.setText(item.name)
        holder.checkBox.isChecked = item.isCompleted
        // Once the parent is completed, the checkbox is disabled and the delete button hidden,
        // which locks completion and deletion, though the name stays editable.
        holder.checkBox.isEnabled = !item.isParentCompleted
        holder.deleteButton.visibility = if (item.isParentCompleted) View.GONE else View.VISIBLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubTaskViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.task_detail_item_sub_task, parent, false)
        return SubTaskViewHolder(view = view, onDelete = onDelete, onComplete = onComplete, onNameChanged = onNameChanged)
    }

    companion object {

        private object SubTaskDiffCallback : DiffUtil.ItemCallback<SubTaskListItem>() {
            override fun areItemsTheSame(oldItem: SubTaskListItem, newItem: SubTaskListItem) = oldItem.id == newItem.id
            /**
             * Rows with the same id count as the same item. Any field difference, for example only
             * isParentCompleted changing, causes a rebind.
             */
            override fun areContentsTheSame(oldItem: SubTaskListItem, newItem: SubTaskListItem) = oldItem == newItem
        }
    }
}
