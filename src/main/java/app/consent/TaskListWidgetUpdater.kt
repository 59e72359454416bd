/*
 * Asks every placed TaskListWidget instance to refresh by sending the standard app-widget update
 * broadcast.
 */
package app.consent

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import com.rentelix.android.todoapp.App
import com.rentelix.android.todoapp.feature.task.list.widget.TaskListWidget

class TaskListWidgetUpdater(private val app: App) {
    fun updateWidgets() {
        // The explicit component makes the broadcast reach only the TaskListWidget receiver.
        val intent = Intent(app, TaskListWidget::class.java)
        val manager = AppWidgetManager.getInstance(app)
        // Collects the ids of all current instances; with none placed, the array is empty and the
        // broadcast is still sent.
        val ids = manager.getAppWidgetIds(ComponentName(app, TaskListWidget::class.java))
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        app.sendBroadcast(intent)
    }
}
