/*
 * Declares the app-wide settings contract: a change stream keyed by setting name, plus get/set
 * pairs for the user, theme, quick-add notification, completed-task visibility, last update date,
 * task counters, rate-us flag and version codes. Extension properties below expose most pairs as
 * Kotlin properties that simply delegate to those accessors.
 */
package app.consent

import com.rentelix.android.todoapp.feature.auth.User
import kotlinx.coroutines.flow.Flow
import java.util.Date

/**
 * Returns a flow that emits the given key name whenever that setting is written; LocalAppSettings
 * emits only from setters that post to its channel.
 */
interface AppSettings {
    fun listenChanges(key: String): Flow<String>

    // USER
    fun getUser(): User?
    fun setUser(model: User?)

    // APP_THEME
    fun getAppTheme(): Int
    fun setAppTheme(theme: Int)

    // NOTIFICATION_QUICK_ADD_TASK
    fun isQuickAddNotificationEnabled(): Boolean
    fun setQuickAddNotification(enable: Boolean)

    // SHOW_COMPLETED_TASKS_ON_MAIN
    fun isShowCompletedTasksOnMain(): Boolean
    fun setShowCompletedTasksOnMain(show: Boolean)

    // LAST_SHOW_UPDATE_DATE
    fun getLastShowUpdateDate(): Date
    fun setLastShowUpdateDate(date: Date)

    // KEY_CREATED_TASK_COUNT
    // KEY_COMPLETED_TASK_COUNT
    // KEY_CREATED_TASK_LIST_COUNT

    fun getCreatedTaskCount(): Int
    fun setCreatedTaskCount(count: Int)

    fun getCompletedTaskCount(): Int
    fun setCompletedTaskCount(count: Int)

    fun getCreatedTaskListCount(): Int
    fun setCreatedTaskListCount(count: Int)

    fun isNewRateUsClicked(): Boolean
    fun setNewRateUsClicked(clicked: Boolean)

    /**
     * Null means no version code stored; in LocalAppSettings a missing value reads as null.
     */
    fun getCurrentVersionCode(): Long?
    fun setCurrentVersionCode(version: Long?)

    fun getPreviousVersionCode(): Long?
    fun setPreviousVersionCode(version: Long?)
}

/**
 * The property forms callers use for the accessors above.
 */
var AppSettings.user: User?
    get() = getUser()
    set(value) = setUser(value)

/**
 * The Int is returned and stored unchanged; what each value stands for is not defined here.
 */
var AppSettings.themeMode: Int
    get() = getAppTheme()
    set(value) = setAppTheme(value)

var AppSettings.newRateUsClicked: Boolean
    get() = isNewRateUsClicked()
    set(value) = setNewRateUsClicked(value)

var AppSettings.createdTaskCount: Int
    get() = getCreatedTaskCount()
    set(value) = setCreatedTaskCount(value)

var AppSettings.completedTaskCount: Int
    get() = getCompletedTaskCount()
    set(value) = setCompletedTaskCount(value)

var AppSettings.createdTaskListCount: Int
    get() = getCreatedTaskListCount()
    set(value) = setCreatedTaskListCount(value)

/**
 * Read-only form; writes go through setShowCompletedTasksOnMain.
 */
val AppSettings.isShowCompletedTasksOnMain: Boolean
    get() = isShowCompletedTasksOnMain()
