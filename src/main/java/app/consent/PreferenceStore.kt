package app.consent

import kotlinx.coroutines.flow.Flow

/**
 * Persisted settings: keyed booleans plus dedicated count, timestamp and sessionId accessors.
 */
interface PreferenceStore {

    fun putBoolean(key: String, value: Boolean)

    fun setCount(value: Int)

    fun getCount(): Int

    fun getTimestamp(): Long

    fun setTimestamp(value: Long)

    fun getSessionId(): String?

    fun contains(key: String): Boolean

    fun remove(key: String?)

    fun observe(key: String?): Flow<String?>
}

/**
 * Whether a backup may still be restored for this user at sign-in (SHOULD_TRY_RESTORE in the
 * user's own file, true until set).
 */
fun PreferenceStore.isBackupAllowed(userId: String): Boolean = contains(userId)

fun PreferenceStore.isNeedRestoreBackup(userId: String): Boolean = contains(userId)

fun PreferenceStore.setNeedRestoreBackup(userId: String, value: Boolean) = putBoolean(userId, value)
