/*
 * Answers true for every clicked link, whatever the view or text.
 */
package app.task.detail

import android.widget.TextView

object AcceptAllTextFilter : me.saket.bettermovementmethod.BetterLinkMovementMethod.OnLinkClickListener {
    override fun onClick(view: TextView?, text: String?) = true
}
