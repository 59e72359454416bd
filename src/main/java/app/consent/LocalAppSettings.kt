/*
 * Stores app-wide settings in the default SharedPreferences and announces writes through one
 * shared conflated channel. Each setter edits and applies its key, then offers that key's name to
 * the channel; listenChanges wraps the channel's flow so a collector sees only its own key. The
 * two version-code setters write without posting to the channel, so listenChanges never emits for
 * them. Getters read straight from preferences, each with its own default for a missing key.
 */
package app.consent

import android.content.Context
import android.os.Build
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.rentelix.android.todoapp.feature.auth.User
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import java.util.Date

class LocalAppSettings(context: Context) : AppSettings {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Passes through only the source emissions equal to key. Because the channel keeps just the
     * newest name, a collector receives the last written key on subscribing and may skip a key
     * that another write replaced before it was read.
     */
    class SettingChangesFlow(
        private val source: Flow<String>,
        private val key: String
    ) : Flow<String> {
        @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
        override suspend fun collect(collector: FlowCollector<String>) {
            source.collect {
                if (it == key) collector.emit(it)
            }
        }
    }

    private val changeChannel = ConflatedBroadcastChannel<String>()
    override fun listenChanges(key: String): Flow<String> {
        return SettingChangesFlow(changeChannel.asFlow(), key)
    }

    override fun getUser(): User? {
        val json = prefs.getString("KEY_USER", null)
        // Gson writes a null User as the text "null", so setUser(null) followed by getUser()
        // returns null, as do a missing or blank value.
        return if (json.isNullOrBlank() || json == "null") null else Gson().fromJson(json, User::class.java)
    }

    override fun setUser(model: User?) {
        with(prefs.edit()) {
            putString("KEY_USER", Gson().toJson(model))
            apply()
        }
        // apply updates the in-memory preferences at once, so a listener reacting to this key
        // already reads the new value.
        changeChannel.offer("KEY_USER")
    }

    override fun getAppTheme(): Int {
        // Q is API level 29.
        val hasSupportNewAppearance = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        val theme = prefs.getInt("APP_THEME", -1)
        // No saved theme: the default depends on the Android version
        return if (theme == -1) {
            // With nothing saved, API 30 yields 2 and API 28 yields 3; any saved value, including
            // 2 or 3, is returned as is.
            if (hasSupportNewAppearance) 2
            else 3
        } else {
            theme
        }
    }

    override fun setAppTheme(theme: Int) {
        with(prefs.edit()) {
            putInt("APP_THEME", theme)
            apply()
        }
        changeChannel.offer("APP_THEME")
    }

    override fun isQuickAddNotificationEnabled(): Boolean {
        return prefs.getBoolean("KEY_NOTIFICATION_QUICK_ADD_TASK", false)
    }

    override fun setQuickAddNotification(enable: Boolean) {
        with(prefs.edit()) {
            putBoolean("KEY_NOTIFICATION_QUICK_ADD_TASK", enable)
            apply()
        }
        changeChannel.offer("KEY_NOTIFICATION_QUICK_ADD_TASK")
    }

    override fun isShowCompletedTasksOnMain(): Boolean {
        // Defaults to true, so completed tasks are shown until the user turns them off.
        return prefs.getBoolean("KEY_SHOW_COMPLETED_TASKS_ON_MAIN", true)
    }

    override fun setShowCompletedTasksOnMain(show: Boolean) {
        with(prefs.edit()) {
            putBoolean("KEY_SHOW_COMPLETED_TASKS_ON_MAIN", show)
            apply()
        }
        changeChannel.offer("KEY_SHOW_COMPLETED_TASKS_ON_MAIN")
    }

    override fun getLastShowUpdateDate(): Date {
        // An unset value reads as Date(0), the epoch, so every real date compares later.
        return Date(prefs.getLong("LAST_SHOW_UPDATE_DATE", 0L))
    }

    override fun setLastShowUpdateDate(date: Date) {
        with(prefs.edit()) {
            putLong("LAST_SHOW_UPDATE_DATE", date.time)
            apply()
        }
        changeChannel.offer("LAST_SHOW_UPDATE_DATE")
    }

    override fun getCreatedTaskCount(): Int {
        // The three counters each default to 0 and are stored exactly as given; nothing here
        // increments them.
        return prefs.getInt("KEY_CREATED_TASK_COUNT", 0)
    }

    override fun setCreatedTaskCount(count: Int) {
        with(prefs.edit()) {
            putInt("KEY_CREATED_TASK_COUNT", count)
            apply()
        }
        changeChannel.offer("KEY_CREATED_TASK_COUNT")
    }

    override fun getCompletedTaskCount(): Int {
        return prefs.getInt("KEY_COMPLETED_TASK_COUNT", 0)
    }

    override fun setCompletedTaskCount(count: Int) {
        with(prefs.edit()) {
            putInt("KEY_COMPLETED_TASK_COUNT", count)
            apply()
        }
        changeChannel.offer("KEY_COMPLETED_TASK_COUNT")
    }

    override fun getCreatedTaskListCount(): Int {
        return prefs.getInt("KEY_CREATED_TASK_LIST_COUNT", 0)
    }

    override fun setCreatedTaskListCount(count: Int) {
        with(prefs.edit()) {
            putInt("KEY_CREATED_TASK_LIST_COUNT", count)
            apply()
        }
        changeChannel.offer("KEY_CREATED_TASK_LIST_COUNT")
    }

    override fun isNewRateUsClicked(): Boolean {
        return prefs.getBoolean("KEY_NEW_RATE_US_CLICKED", false)
    }

    override fun setNewRateUsClicked(clicked: Boolean) {
        with(prefs.edit()) {
            putBoolean("KEY_NEW_RATE_US_CLICKED", clicked)
            apply()
        }
        changeChannel.offer("KEY_NEW_RATE_US_CLICKED")
    }

    override fun getCurrentVersionCode(): Long? {
        // -1 marks "no value": a missing key, a stored null, and a stored -1 all read back as
        // null.
        val versionCode = prefs.getLong("KEY_CURRENT_VERSION_CODE", -1L)
        return if (versionCode == -1L) null else versionCode
    }

    override fun setCurrentVersionCode(version: Long?) {
        with(prefs.edit()) {
            // Null is written as the -1 marker rather than removing the key.
            putLong("KEY_CURRENT_VERSION_CODE", version ?: -1L)
            apply()
        }
    }

    override fun getPreviousVersionCode(): Long? {
        val versionCode = prefs.getLong("KEY_PREVIOUS_VERSION_CODE", -1L)
        return if (versionCode == -1L) null else versionCode
    }

    override fun setPreviousVersionCode(version: Long?) {
        with(prefs.edit()) {
            putLong("KEY_PREVIOUS_VERSION_CODE", version ?: -1L)
            apply()
        }
    }
}
