/*
 * Stores per-user settings in a SharedPreferences file chosen by user id and announces writes
 * through a conflated channel of key names. Most accessors resolve the file from the session's
 * current user id on every call, so after an account switch they read and write the new user's
 * file. The restore flag instead takes an explicit userId. observe filters the channel down to one
 * key, as LocalAppSettings does.
 */
package app.consent

import android.content.Context
import android.content.SharedPreferences
import app.auth.AuthSession
import app.auth.getUserId
import app.ui.strings.getPrefsByUserId
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect

class UserPreferencesStore(private val context: Context,
                           private val session: AuthSession): PreferenceStore {
    /**
     * With a null key nothing ever matches, because the channel carries only non-null names.
     */
    class UserSettingChangesFlow(
        private val source: Flow<String>,
        private val key: String?
    ) : Flow<String> {
        @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
        override suspend fun collect(collector: FlowCollector<String>) {
            source.collect {
                if (it == key) collector.emit(it)
            }
        }
    }

    private val changeChannel = ConflatedBroadcastChannel<String>()
    override fun observe(key: String?): Flow<String> {
        return UserSettingChangesFlow(changeChannel.asFlow(), key)
    }

    /**
     * Not cached: each call looks up the session's user id again.
     */
    private fun getPreferences(): SharedPreferences {
        return context.getPrefsByUserId(session.getUserId())
    }

    override fun setLastOpenedListId(listId: String?) {
        with(getPreferences().edit()) {
            putString("KEY_LAST_OPENED_LIST_ID", listId)
            apply()
        }
        // Writing null stores null, so getLastOpenedListId then returns its null default.
        changeChannel.offer("KEY_LAST_OPENED_LIST_ID")
    }

    override fun getListTitleMode(): Int {
        return getPreferences().getInt("KEY_LIST_TITLE_STATISTICS_MODE", 0)
    }

    /**
     * Returns 0 when no time has been stored.
     */
    override fun getTimestamp(): Long {
        return getPreferences().getLong("KEY_LAST_CLOSED_ADS_TIME", 0L)
    }

    override fun getLastOpenedListId(): String? {
        return getPreferences().getString("KEY_LAST_OPENED_LIST_ID", null)
    }

    override fun shouldTryRestore(userId: String): Boolean {
        // A user with no stored flag gets true.
        return context.getPrefsByUserId(userId).getBoolean("SHOULD_TRY_RESTORE", true)
    }

    override fun setTimestamp(value: Long) {
        with(getPreferences().edit()) {
            putLong("KEY_LAST_CLOSED_ADS_TIME", value)
            apply()
        }
        changeChannel.offer("KEY_LAST_CLOSED_ADS_TIME")
    }

    override fun setListTitleMode(mode: Int) {
        with(getPreferences().edit()) {
            putInt("KEY_LIST_TITLE_STATISTICS_MODE", mode)
            apply()
        }
        changeChannel.offer("KEY_LIST_TITLE_STATISTICS_MODE")
    }

    override fun setShouldTryRestore(userId: String, value: Boolean) {
        with(context.getPrefsByUserId(userId).edit()) {
            putBoolean("SHOULD_TRY_RESTORE", value)
            apply()
        }
        // The key is offered even when userId differs from the session user, so observers of the
        // current user also see it.
        changeChannel.offer("SHOULD_TRY_RESTORE")
    }
}
