/*
 * Stateless dialog listener that dismisses the dialog whichever button fires it.
 */
package app.tasklist.actions

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
