/*
 * Ends widget configuration on any dismissal of the list dialog, including after a choice or a
 * cancel, when the owner fragment has a widget activity.
 */
package app.tasklist.widget.settings

import android.content.DialogInterface
import app.ui.strings.widgetActivity

class DialogDismissListener(private val owner: WidgetSettingsFragment) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface) {
        di.dismiss()
        owner.widgetActivity?.finishConfiguration()
    }
}
