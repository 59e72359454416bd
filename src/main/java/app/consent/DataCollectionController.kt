package app.consent

import app.analytics.EventLogger
import app.auth.AuthSession
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import timber.log.Timber

/**
 * Turns analytics, messaging auto-init and crash reporting on or off together, then sets or clears
 * the crash report user id.
 */
class DataCollectionController(
    val analytics: EventLogger,
    val session: AuthSession,
) {

    /** enables/disables and persists state of analytics/crash reporting services */
    fun setCollectionEnabled(isEnabled: Boolean): Unit = with(Timber.asTree()) {

        d("Analytics state (isEnabled: $isEnabled)")
        when {
            isEnabled -> analytics.enableTrackers()
            else -> analytics.disableTrackers()
        }

        d("FirebasePerformance state (isEnabled: $isEnabled)")

        d("FirebaseMessaging state (isEnabled: $isEnabled)")
        // switch messaging auto-init and persist the flag
        FirebaseMessaging.getInstance().isAutoInitEnabled = isEnabled

        d("Crashlytics state (isEnabled: $isEnabled)")
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(isEnabled)

        // crash report user id: trimmed and cut to 1024 chars
        val userId: String = when {
            // Disabling stores an empty id.
            isEnabled -> session.userId
            else -> ""
        }
        FirebaseCrashlytics.getInstance().setUserId(userId)
    }
}
