package app.consent

import kotlinx.coroutines.flow.Flow

/**
 * Persisted settings: the per-user restore flag, the list title mode, the last ads close time
 * and the last opened list.
 */
interface PreferenceStore {

    fun setShouldTryRestore(userId: String, value: Boolean)

    fun setListTitleMode(mode: Int)

    fun getListTitleMode(): Int

    fun getTimestamp(): Long

    fun setTimestamp(value: Long)

    fun getLastOpenedListId(): String?

    fun shouldTryRestore(userId: String): Boolean

    fun setLastOpenedListId(listId: String?)

    fun observe(key: String?): Flow<String?>
}

/**
 * Whether a backup may still be restored for this user at sign-in (SHOULD_TRY_RESTORE in the
 * user's own file, true until set).
 */
fun PreferenceStore.isBackupAllowed(userId: String): Boolean = shouldTryRestore(userId)

fun PreferenceStore.isNeedRestoreBackup(userId: String): Boolean = shouldTryRestore(userId)

fun PreferenceStore.setNeedRestoreBackup(userId: String, value: Boolean) = setShouldTryRestore(userId, value)
