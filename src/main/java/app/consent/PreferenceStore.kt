package app.consent

import kotlinx.coroutines.flow.Flow

/**
 * Persisted settings: keyed booleans plus dedicated count, timestamp and sessionId accessors.
 */
interface PreferenceStore {

    fun putBoolean(key: String, value: Boolean)

    fun setCount(value: Int)

    fun getCount(): Int

    var timestamp: Long

    val sessionId: String?

    fun contains(key: String): Boolean

    fun remove(key: String)

    fun observe(key: String): Flow<String?>
}
