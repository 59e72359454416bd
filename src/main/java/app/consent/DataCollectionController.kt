package app.consent

import android.content.SharedPreferences
import app.analytics.EventLogger
import app.auth.AuthSession
import b.c.c.o.f.g.c0
import b.c.c.o.f.g.o0
import com.google.firebase.messaging.FirebaseMessaging
import java.util.Objects

/**
 * Turns analytics, messaging auto-init and crash reporting on or off together, then sets or clears
 * the crash report user id.
 */
class DataCollectionController(
    val analytics: EventLogger,
    val session: AuthSession,
) {

    /** enables/disables and persists state of analytics/crash reporting services */
    fun setCollectionEnabled(isEnabled: Boolean): Unit = with(y.a.a.d) {

        d("Analytics state (isEnabled: $isEnabled)")
        when {
            isEnabled -> analytics.enableTrackers()
            else -> analytics.disableTrackers()
        }

        d("FirebasePerformance state (isEnabled: $isEnabled)")

        d("FirebaseMessaging state (isEnabled: $isEnabled)")
        val messaging = synchronized(FirebaseMessaging::class.java) {
            FirebaseMessaging.getInstance(b.c.c.c.c())
        }
        // switch messaging auto-init and persist the flag
        val autoInit: FirebaseMessaging.a = messaging.e
        // The preference and autoInit.d are updated under the same lock, so concurrent calls leave
        // them matching.
        synchronized(autoInit) {
            autoInit.a()
            // The handler is unregistered once and set to null, so later calls skip this step.
            val handler = autoInit.c
            if (handler != null) {
                autoInit.a.c(b.c.c.a::class.java, handler)
                autoInit.c = null
            }
            val app = messaging.c
            app.a()
            val editor: SharedPreferences.Editor =
                app.d_4.getSharedPreferences("com.google.firebase.messaging", 0).edit()
            editor.putBoolean("auto_init", isEnabled)
            // apply() writes to disk asynchronously.
            editor.apply()
            // Work is posted to messaging.f only when enabling; disabling posts nothing.
            if (isEnabled) {
                messaging.f.execute(b.c.c.b0.k(autoInit))
            }
            autoInit.d = isEnabled
        }

        d("Crashlytics state (isEnabled: $isEnabled)")
        val firebaseApp = b.c.c.c.c()
        firebaseApp.a()
        val crashlytics = firebaseApp.g_2.a(b.c.c.o.e::class.java)
        Objects.requireNonNull(crashlytics, "FirebaseCrashlytics component is not present.")
        // switch crash collection, persist the flag and update the pending task
        val core = crashlytics.a
        // isEnabled is never null, so only the explicit-value branches below run from this method.
        val collectionEnabled: Boolean? = isEnabled
        val arbiter: c0 = core.b_4
        synchronized(arbiter) {
            if (collectionEnabled != null) {
                arbiter.f = false
            }
            val resolved: Boolean? = if (collectionEnabled != null) {
                collectionEnabled
            } else {
                val arbiterApp = arbiter.b_4
                arbiterApp.a()
                arbiter.a(arbiterApp.d_4)
            }
            arbiter.g = resolved
            val editor: SharedPreferences.Editor = arbiter.a.edit()
            if (collectionEnabled != null) {
                editor.putBoolean("firebase_crashlytics_collection_enabled", collectionEnabled)
            } else {
                editor.remove("firebase_crashlytics_collection_enabled")
            }
            // commit() writes synchronously, unlike the apply() used for messaging.
            editor.commit()
            // e_3 records whether arbiter.d was signalled: it is signalled at most once, and
            // replaced when collection turns off.
            synchronized(arbiter.c) {
                if (arbiter.b()) {
                    if (!arbiter.e_3) {
                        arbiter.d.b(null)
                        arbiter.e_3 = true
                    }
                } else if (arbiter.e_3) {
                    arbiter.d = b.c.a.b.l.i()
                    arbiter.e_3 = false
                }
            }
        }

        // crash report user id: trimmed and cut to 1024 chars
        var userId: String? = when {
            // Disabling stores an empty id; a null from the session stays null.
            isEnabled -> session.getUserId()
            else -> ""
        }
        val controller = crashlytics.a.f
        val metadata: o0 = controller.e_3
        Objects.requireNonNull(metadata)
        if (userId != null) {
            // Drops leading and trailing control characters too, e.g. "\t ab\n" becomes "ab".
            userId = userId.trim { it <= ' ' }
            if (userId.length > 1024) {
                userId = userId.substring(0, 1024)
            }
        }
        metadata.a = userId
        val currentMetadata: o0 = controller.e_3
        controller.f.b(b.c.c.o.f.g.s_2(controller, currentMetadata))
    }
}
