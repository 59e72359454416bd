/*
 * Keeps a persistent quick-add notification in step with a settings switch and the login state.
 * Each call to onTaskChanged, whether from task changes or from the settings listener started at
 * construction, either posts an ongoing, minimum-priority notification that opens MainActivity
 * with the new-task action, or cancels it. Showing and hiding use the same notification id, so
 * repeated calls replace or remove the same entry.
 */
package app.task.domain

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.auth.AuthSession
import app.consent.AppNotificationManager
import app.consent.AppSettings
import com.rentelix.android.todoapp.MainActivity
import com.rentelix.android.todoapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import timber.log.Timber

class QuickAddNotifier(
    private val context: Context,
    private val notificationManager: AppNotificationManager,
    private val appSettings: AppSettings,
    private val authSession: AuthSession,
) : TaskChangeListener {

    init {
        // The settings switch only stores the value, and storing it offers a change of this key;
        // running again on that change shows or hides the notification as the switch says.
        GlobalScope.launch(Dispatchers.Main) {
            appSettings.listenChanges("KEY_NOTIFICATION_QUICK_ADD_TASK").collect { onTaskChanged() }
        }
    }

    override fun onTaskChanged() {
        // Both the switch and a logged-in session are required; if either is false the else branch
        // cancels, so logging out hides the notification on the next call.
        if (appSettings.isQuickAddNotificationEnabled() && authSession.isLoggedIn) {
            Timber.d("show quick add task notification")
            val intent = Intent(
                context,
                MainActivity::class.java,
            ).apply {
                action = "MainActivity.ACTION_NEW_TASK"
            }

            val pendingIntent = PendingIntent.getActivity(context, 94, intent, 0)
            val notification = NotificationCompat.Builder(
                context,
                "NOTIFICATION_CHANNEL_QUICK_ADD",
            ).apply {
                setContentTitle(context.getString(R.string.notification_quick_add_task_title))
                setContentText(context.getString(R.string.notification_quick_add_task_description))
                setSmallIcon(R.drawable.ic_done)
                setContentIntent(pendingIntent)
                // Because it is ongoing and not auto-cancelled, tapping or swiping does not remove
                // it; only the cancel branch does.
                setAutoCancel(false)
                setShowWhen(false)
                setOngoing(true)
                setVisibility(NotificationCompat.VISIBILITY_SECRET)
                priority = NotificationCompat.PRIORITY_MIN
            }

            notificationManager.showNotification(
                94,
                notification.build(),
            )
        } else {
            Timber.d("hide quick add task notification")
            notificationManager.cancelNotification(94)
        }
    }
}
