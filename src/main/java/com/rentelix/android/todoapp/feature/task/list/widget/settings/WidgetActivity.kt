package com.rentelix.android.todoapp.feature.task.list.widget.settings

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.auth.AuthSession
import app.tasklist.widget.settings.WidgetSettingsCallback
import app.tasklist.widget.settings.WidgetSettingsFragment
import com.rentelix.android.todoapp.App

/**
 * The widget's configuration activity: it shows the list chooser for the widget it is started
 * for and reports that widget back as configured once a list is chosen or the chooser is closed.
 */
class WidgetActivity : AppCompatActivity() {

    lateinit var session: AuthSession

    /**
     * The chooser's component, made on first use; making it injects this activity.
     */
    val settingsCallback: Lazy<WidgetSettingsCallback> = lazy {
        (application as App).appComponent.WidgetChooseTaskListComponent(null).also {
            it.injectActivity(this)
        }
    }

    private var widgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        widgetId = intent?.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            ?: AppWidgetManager.INVALID_APPWIDGET_ID
        // Leaving before a choice leaves the widget unconfigured.
        setResult(RESULT_CANCELED)
        settingsCallback.value
        // Without a signed-in user there are no lists to choose from.
        if (!session.isLoggedIn) {
            finishConfiguration()
            return
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(WidgetSettingsFragment().apply {
                    arguments = bundleOf("EXTRA_WIDGET_ID" to widgetId)
                }, "WidgetSettingsFragment")
                .commit()
        }
    }

    /**
     * Reports the widget as configured and closes; the chooser's listeners may call it more than
     * once, and the later calls change nothing.
     */
    fun finishConfiguration() {
        setResult(RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        finish()
    }
}
