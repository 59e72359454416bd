/*
 * Handles a tap in the list dialog: which indexes the same taskLists the dialog names were built
 * from, so both must keep one order; the chosen id is stored for the widget, then the dialog
 * closes and configuration ends.
 */
package app.tasklist.widget.settings

import android.content.DialogInterface
import app.ui.strings.widgetActivity

class TaskListChooserListener(private val owner: WidgetSettingsFragment,
                              private val taskLists: List<WidgetTaskList>) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, which: Int) {
        val taskList = taskLists[which]
        owner.viewModel.apply {
            listPreferences.setListId(widgetId, taskList.id)
        }
        di.dismiss()
        owner.widgetActivity?.finishConfiguration()
    }
}
