/*
 * Handles Firebase Cloud Messaging. Each incoming message that carries a notification payload is
 * shown as a local notification that opens MainActivity. New tokens are only logged. Data-only
 * messages, which have no notification part, are ignored.
 */
package com.rentelix.android.todoapp

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber

class PushNotificationsService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("Push: onMessageReceived")
        remoteMessage.notification?.also { notification ->
            val intent = Intent(this, MainActivity::class.java)
            // Open the premium screen when the push is about premium
            val action = when (remoteMessage.data["about"]) {
                "premium" -> "MainActivity.ACTION_OPEN_PREMIUM"
                else -> null
            }
            action?.also { intent.action = it }
            // The same 17 is also used as the notification id, so each new push replaces the
            // previous one instead of stacking.
            val requestCode = 17
            val pendingIntent =
                PendingIntent.getActivity(this, requestCode, intent, 0)
            val builder =
                NotificationCompat.Builder(this, "NOTIFICATION_CHANNEL_PUSH")
            builder.setSmallIcon(R.drawable.ic_done)
            builder.setContentTitle(notification.title)
            builder.setContentText(notification.body)
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
            builder.setNumber(1)
            builder.setAutoCancel(true)
            builder.setContentIntent(pendingIntent)
            // This shadows the payload's notification. From here on the name refers to the built
            // Notification.
            val notification = builder.build()
            NotificationManagerCompat.from(this).notify(requestCode, notification)
        }
    }

    override fun onNewToken(token: String) {
        Timber.d("PushNotificationsService:onNewToken: $token")
    }
}
