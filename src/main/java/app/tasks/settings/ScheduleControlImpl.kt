/*
 * Keeps the theme mode in AppSettings and passes it to AppCompatDelegate. setMode stores a mode
 * and applies it at once, while apply re-applies the stored mode.
 */
package app.tasks.settings

import androidx.appcompat.app.AppCompatDelegate
import app.consent.AppSettings

class ScheduleControlImpl(val settings: AppSettings) : ScheduleControl {

    override fun getMode(): Int {
        return settings.themeMode
    }

    override fun setMode(mode: Int) {
        settings.themeMode = mode
        AppCompatDelegate.setDefaultNightMode(mapModeToValue(mode))
    }

    override fun apply() {
        AppCompatDelegate.setDefaultNightMode(mapModeToValue(settings.themeMode))
    }

    /**
     * 0 maps to night always, 1 to never, 2 to following the system and 3 to auto battery. Any
     * other value, such as 4, throws IllegalStateException, so setMode would have stored it before
     * failing.
     */
    fun mapModeToValue(mode: Int): Int {
        return when (mode) {
            1 -> {
                AppCompatDelegate.MODE_NIGHT_NO
            }
            2 -> {
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
            3 -> {
                AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
            }
            0 -> {
                AppCompatDelegate.MODE_NIGHT_YES
            }
            else -> {
                throw IllegalStateException("")
            }
        }
    }
}

/**
 * The stored theme mode (APP_THEME), under the name read above.
 */
private var AppSettings.themeMode: Int
    get() = getAppTheme()
    set(value) = setAppTheme(value)
