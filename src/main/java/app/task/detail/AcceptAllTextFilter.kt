package app.task.detail

import android.widget.TextView

object AcceptAllTextFilter : linkmovement.LinkClickMovementMethod.OnLinkClickListener {
    /**
     * Returns true for every view and text, nulls included.
     */
    override fun onClick(view: TextView?, text: String?) = true
}
