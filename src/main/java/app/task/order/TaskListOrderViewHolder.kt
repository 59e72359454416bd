package app.task.order

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tasklist.data.TaskList

/** View Holder for a task list view. Allows to display and drag task lists */
internal class TaskListOrderViewHolder(
    val rootView: View,
    val onStartDrag: (RecyclerView.ViewHolder) -> Unit,
    val onUnarchiveClicked: (TaskList) -> Unit
) :
    RecyclerView.ViewHolder(rootView) {
}
