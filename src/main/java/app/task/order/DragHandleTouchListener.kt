package app.task.order

import android.view.MotionEvent
import android.view.View

internal class DragHandleTouchListener(
    private val holder: TaskListOrderViewHolder
) : View.OnTouchListener {

    /**
     * Starts a drag on touch down. Returning false lets the event propagate further.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Call the lambda function when the item in the list has been touched
            holder.onStartDrag(holder)
        }
        return false
    }
}
