/*
 * Returns false for every link long-press, whatever the view or text.
 */
package app.task.detail

import android.widget.TextView

object RejectAllTextFilter : me.saket.bettermovementmethod.BetterLinkMovementMethod.OnLinkLongClickListener {
    override fun onLongClick(view: TextView?, text: String?) = false
}
