package app.task.detail

import android.widget.TextView

object RejectAllTextFilter : t.a.a.a.e {
    /**
     * Returns false for every view and text, nulls included.
     */
    override fun a(view: TextView?, text: String?) = false
}
