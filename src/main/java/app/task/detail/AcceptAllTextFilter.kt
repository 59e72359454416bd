package app.task.detail

import android.widget.TextView

object AcceptAllTextFilter : t.a.a.a.d {
    /**
     * Returns true for every view and text, nulls included.
     */
    override fun a(view: TextView?, text: String?) = true
}
