/*
 * Stores which list each widget shows in the default shared preferences under LIST_ID_ plus the
 * widget id, e.g. LIST_ID_42; getListId gives null when nothing is stored.
 */
package app.tasklist.widget.settings

import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.rentelix.android.todoapp.App
import com.rentelix.android.todoapp.feature.task.list.widget.TaskListWidget

class WidgetListPreferences(private val app: App) {

    val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    fun getListId(widgetId: Int): String? {
        return prefs.getString("LIST_ID_$widgetId", null)
    }

    fun setListId(widgetId: Int, listId: String) {
        prefs.edit {
            putString("LIST_ID_$widgetId", listId)
        }
        // After saving, an explicit update broadcast for this one widget id makes TaskListWidget
        // redraw with the new list.
        val widget = Intent(app, TaskListWidget::class.java).apply {
            action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId))
        }
        app.sendBroadcast(widget)
    }
}
