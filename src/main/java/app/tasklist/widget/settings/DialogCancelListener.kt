/*
 * Dismisses the cancelled list dialog and ends widget configuration when the owner fragment has a
 * widget activity.
 */
package app.tasklist.widget.settings

import android.content.DialogInterface
import app.ui.strings.widgetActivity

class DialogCancelListener(private val owner: WidgetSettingsFragment) : DialogInterface.OnCancelListener {

    override fun onCancel(di: DialogInterface) {
        di.dismiss()
        owner.widgetActivity?.finishConfiguration()
    }
}
