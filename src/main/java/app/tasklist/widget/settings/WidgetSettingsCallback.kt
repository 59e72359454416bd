/*
 * Lets the widget's settings host inject dependencies into the settings fragment and the widget
 * activity.
 */
package app.tasklist.widget.settings

import com.rentelix.android.todoapp.feature.task.list.widget.settings.WidgetActivity

interface WidgetSettingsCallback {
    fun injectFragment(fragment: WidgetSettingsFragment)

    fun injectActivity(activity: WidgetActivity)
}
