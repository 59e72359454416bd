package app.task.order

import android.view.View
import tasklist.data.TaskList

/**
 * Keeps the item bound when the listener was set, and clicks report that item.
 */
internal class UnarchiveButtonClickListener(
    private val holder: TaskListOrderViewHolder,
    private val item: TaskList
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Call the lambda function when the unarchive button has been clicked
        holder.onUnarchiveClicked(item)
    }
}
