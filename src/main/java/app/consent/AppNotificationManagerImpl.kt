/*
 * Implements AppNotificationManager by forwarding each call to NotificationManagerCompat, which it
 * creates from the context on first use and reuses afterwards.
 */
package app.consent

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationManagerCompat

class AppNotificationManagerImpl(private val context: Context) : AppNotificationManager {
    /**
     * Kotlin's lazy delegate defaults to synchronized initialization, so concurrent first calls
     * still share a single instance.
     */
    private val lazyManager = lazy { NotificationManagerCompat.from(context) }

    fun getManager(): NotificationManagerCompat {
        return lazyManager.value
    }

    override fun showNotification(id: Int, notification: Notification) {
        getManager().notify(id, notification)
    }

    override fun cancelNotification(id: Int) {
        getManager().cancel(id)
    }

    override fun cancelAllNotifications() {
        getManager().cancelAll()
    }
}
