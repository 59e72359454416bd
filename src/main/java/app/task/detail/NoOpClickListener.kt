/*
 * Dialog click listener that ignores every click and its index.
 */
package app.task.detail

import android.content.DialogInterface

object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {}
}
