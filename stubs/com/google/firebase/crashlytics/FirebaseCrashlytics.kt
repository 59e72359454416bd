// Stand-in for Firebase Crashlytics' FirebaseCrashlytics (com.google.firebase:firebase-crashlytics),
// which no registry serves: a crash reporting service, so this one sends nothing. It only keeps
// the values the app sets, with the members the app calls.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {

    /** The last value given to setCrashlyticsCollectionEnabled, null before the first call. */
    @Volatile
    internal var recordedCollectionEnabled: Boolean? = null

    /** The last user id given to setUserId, as Crashlytics keeps it; null before the first call. */
    @Volatile
    internal var recordedUserId: String? = null

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        recordedCollectionEnabled = enabled
    }

    fun setUserId(identifier: String) {
        // Trimmed, leading and trailing control characters too ("\t ab\n" becomes "ab"), then cut
        // to 1024 chars. An empty id clears it.
        recordedUserId = identifier.trim { it <= ' ' }.take(MAX_USER_ID_LENGTH)
    }

    companion object {
        private const val MAX_USER_ID_LENGTH = 1024
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
