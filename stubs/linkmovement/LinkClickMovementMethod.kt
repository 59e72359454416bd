// Stand-in for a BetterLinkMovementMethod-like link movement method (me.saket's
// better-link-movement-method), which is in none of this workplace's package lists and whose API
// could not be checked here: a LinkMovementMethod that tells listeners of a tap or a long press on
// a link before the link opens.
package linkmovement

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.TextView

open class LinkClickMovementMethod : LinkMovementMethod() {

    /** Returning true means the tap was handled; false lets the link open as usual. */
    fun interface OnLinkClickListener {
        fun onClick(textView: TextView?, url: String?): Boolean
    }

    /**
     * Returning true means the long press was handled and no tap follows on release; false lets the
     * release count as a tap, as a view's unhandled long click does.
     */
    fun interface OnLinkLongClickListener {
        fun onLongClick(textView: TextView?, url: String?): Boolean
    }

    var onLinkClickListener: OnLinkClickListener? = null

    var onLinkLongClickListener: OnLinkLongClickListener? = null

    private var pressedLink: ClickableSpan? = null

    private var longPressHandled = false

    private var pendingLongPress: Runnable? = null

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                cancelLongPress(widget)
                val link = findLink(widget, buffer, event)
                pressedLink = link
                longPressHandled = false
                if (link != null) {
                    val longPress = Runnable {
                        pendingLongPress = null
                        longPressHandled = onLinkLongClickListener?.onLongClick(widget, linkText(buffer, link)) == true
                    }
                    pendingLongPress = longPress
                    widget.postDelayed(longPress, ViewConfiguration.getLongPressTimeout().toLong())
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Sliding off the pressed link gives the press up.
                if (pressedLink != null && findLink(widget, buffer, event) != pressedLink) {
                    cancelLongPress(widget)
                    pressedLink = null
                }
            }
            MotionEvent.ACTION_UP -> {
                val link = pressedLink
                cancelLongPress(widget)
                pressedLink = null
                if (link != null) {
                    if (!longPressHandled && onLinkClickListener?.onClick(widget, linkText(buffer, link)) != true) {
                        link.onClick(widget)
                    }
                    return true
                }
                // A press that began off this link does not open it.
                if (findLink(widget, buffer, event) != null) return true
            }
            MotionEvent.ACTION_CANCEL -> {
                cancelLongPress(widget)
                pressedLink = null
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    private fun cancelLongPress(widget: TextView) {
        pendingLongPress?.let { widget.removeCallbacks(it) }
        pendingLongPress = null
    }

    // The clickable span under the touch, if any.
    private fun findLink(widget: TextView, buffer: Spannable, event: MotionEvent): ClickableSpan? {
        val layout = widget.layout ?: return null
        val x = event.x - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x)
        return buffer.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()
    }

    // A URLSpan's url, else the text the span covers.
    private fun linkText(buffer: Spannable, link: ClickableSpan): String? =
        if (link is URLSpan) link.url else buffer.subSequence(buffer.getSpanStart(link), buffer.getSpanEnd(link)).toString()
}
