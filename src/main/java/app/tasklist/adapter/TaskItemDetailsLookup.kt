/*
 * Maps a touch event to the task row under it so the selection library can select that task; only
 * task rows yield details, so date and early headers can never be selected.
 */
package app.tasklist.adapter

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

class TaskItemDetailsLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<String>() {

    override fun getItemDetails(e: MotionEvent): ItemDetailsLookup.ItemDetails<String>? {
        // Null when the touch lands between rows or below the last one.
        val view: View? = recyclerView.findChildViewUnder(e.x, e.y)
        return if (view != null) {
            val viewHolder: RecyclerView.ViewHolder? = recyclerView.getChildViewHolder(view)
            if (viewHolder is TaskItemViewHolder) {
                viewHolder.run {
                    TaskItemDetails(
                            position = adapterPosition,
                            key = taskListItem.id
                    )
                }
            } else null
        } else null
    }

}
