/*
 * Handles taps on settings entries, with the integer kind choosing the action. Kinds 0, 2 and 3
 * navigate the fragment's router to the ABOUT, BACKUP_INFO and GPLAY_APP_PAGE screens. Kind 1
 * opens the theme dialog, kind 4 sends feedback through the fragment's mail client, and any other
 * kind throws.
 */
package com.rentelix.android.todoapp.feature.settings

import android.content.Context
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import app.ui.strings.getMainActivity

internal class ClickHandler(
    private val kind: Int,
    private val fragment: PreferenceFragment,
    private val screen: PreferenceScreen,
    private val context: Context
) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        when(kind) {
            0 -> {
                fragment.router.navigateTo("ABOUT", null)
            }
            1 -> {
                // When getMainActivity gives null, the safe call skips the dialog, and the tap is
                // still reported as handled.
                getMainActivity(fragment)?.showThemeDialog()
            }
            2 -> {
                fragment.router.navigateTo("BACKUP_INFO", null)
            }
            3 -> {
                fragment.router.navigateTo("GPLAY_APP_PAGE", null)
            }
            4 -> {
                fragment.mailClient.sendFeedback()
            }
            else -> throw NullPointerException()
        }
        // Returning true marks the click as consumed.
        return true
    }
}
