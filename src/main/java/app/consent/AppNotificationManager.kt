/*
 * Declares the contract for posting and cancelling notifications by integer id.
 */
package app.consent

import android.app.Notification

interface AppNotificationManager {
    fun showNotification(id: Int, notification: Notification)
    fun cancelNotification(id: Int)
    fun cancelAllNotifications()
}
