package app.consent

import s.a.b2.e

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

    fun observe(key: String): e<String?>
}
