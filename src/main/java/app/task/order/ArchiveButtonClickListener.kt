package app.task.order

import android.view.View
import tasklist.data.TaskList

/**
 * Keeps the item bound when the listener was set, and clicks report that item.
 */
internal class ArchiveButtonClickListener(
    private val holder: TaskListOrderViewHolder,
    private val item: TaskList
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Call the lambda function when the archive button has been clicked
        holder.onArchiveBtnClicked(item)
    }
}
