/*
 * Shows task lists as reorder rows and passes user input back through two callbacks.
 * onCreateViewHolder hands both callbacks to each holder. onBindViewHolder wires that holder's
 * reorder handle and unarchive button to listeners that call them.
 */
package app.task.order

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.strings.setStrikethrough
import com.rentelix.android.todoapp.R
import tasklist.data.TaskList

internal class TaskListOrderAdapter(
    private val onStartDrag: (RecyclerView.ViewHolder) -> Unit,
    private val onUnarchiveClicked: (TaskList) -> Unit
) : RecyclerView.Adapter<TaskListOrderViewHolder>() {

    /**
     * Replaced from outside. The adapter sends no change notice itself, so whoever assigns this
     * must also call a notify method.
     */
    var items: List<TaskList> = emptyList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskListOrderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_order_item, parent, false)
        return TaskListOrderViewHolder(view, onStartDrag, onUnarchiveClicked)
    }

    override fun onBindViewHolder(holder: TaskListOrderViewHolder, position: Int) {
        val listItem = items[position]
        holder.itemView.findViewById<TextView>(R.id.list_order_item_title).text = listItem.taskListName
        holder.itemView.findViewById<TextView>(R.id.list_order_item_title).setStrikethrough(listItem.isArchived)
        // Archived lists show the marker and the unarchive button, and active ones hide both. This
        // also resets what a recycled row showed before.
        holder.itemView.findViewById<TextView>(R.id.list_order_item_archive_marker).isVisible = listItem.isArchived
        holder.itemView.findViewById<ImageButton>(R.id.list_order_item_unarchive).isVisible = listItem.isArchived
        // A new listener is set on every bind, so a recycled row reports the list it shows now.
        holder.itemView.findViewById<ImageButton>(R.id.list_order_item_unarchive).setOnClickListener(
            UnarchiveButtonClickListener(holder, listItem))
        holder.itemView.findViewById<ImageButton>(R.id.list_order_item_reorder_toggle).setOnTouchListener(
            DragHandleTouchListener(holder))
    }
}
