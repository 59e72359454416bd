/*
 * Forwards a settings switch's new value to AppSettings, with the integer kind choosing the
 * setter. The value is cast to Boolean, so a value of any other type throws ClassCastException.
 */
package com.rentelix.android.todoapp.feature.settings

import android.content.Context
import androidx.preference.Preference
import androidx.preference.PreferenceScreen

internal class ChangeHandler(
    private val kind: Int,
    private val fragment: PreferenceFragment,
    private val screen: PreferenceScreen,
    private val context: Context
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // Kind 0 is the completed-tasks-on-main switch and kind 1 is the quick-add notification
        // switch. Any other kind throws.
        when(kind) {
            0 -> {
                fragment.appSettings.setShowCompletedTasksOnMain(newValue as Boolean)
            }
            1 -> {
                fragment.appSettings.setQuickAddNotification(newValue as Boolean)
            }
            else -> throw NullPointerException()
        }
        // Returning true accepts the change, so the switch also keeps its new state.
        return true
    }

}
