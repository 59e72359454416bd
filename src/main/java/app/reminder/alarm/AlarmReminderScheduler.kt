/*
 * Schedules and cancels reminder alarms for tasks through AlarmManager, each alarm sending a
 * broadcast to ReminderBroadcast that carries the task id. Both operations build the same
 * PendingIntent for a given task, so cancel matches the alarm that schedule set.
 */
package app.reminder.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import app.injection.services.ReminderScheduler
import app.ui.strings.uuidHashCode
import com.rentelix.android.todoapp.feature.reminder.alarm.ReminderBroadcast
import java.util.Date

class AlarmReminderScheduler(private val context: Context) : ReminderScheduler {
    /**
     * This may be null, and then schedule and cancel quietly do nothing.
     */
    private val alarmManager = ContextCompat.getSystemService(context, AlarmManager::class.java)

    override fun schedule(taskId: String, whenNotify: Date) {
        alarmManager?.run {
            val pendingIntent: PendingIntent = createPendingIntent(taskId)
            val triggerAtMillis = whenNotify.time

            // From API 23 the exact alarm that may fire while idle is used; older versions fall
            // back to set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
            } else {
                set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
            }
        }
    }

    override fun cancel(taskId: String) {
        alarmManager?.cancel(createPendingIntent(taskId))
    }

    private fun createPendingIntent(taskId: String): PendingIntent {
        val intent = Intent(context, ReminderBroadcast::class.java).apply {
            putExtra("BroadcastReceiver.EXTRA_KEY_TASK_ID", taskId)
        }
        // The request code comes from the task id, so each task has its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras when a task is scheduled again.
        return PendingIntent.getBroadcast(
            context,
            uuidHashCode(taskId),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
