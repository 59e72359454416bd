/*
 * Builds and posts the reminder notification for one task, but only when a user is logged in, the
 * task and its list still exist, the task is not completed and the list is not archived; a failed
 * check just logs and returns. Tapping opens the task in MainActivity, and the complete and snooze
 * actions go to ReminderActionBroadcast. One id computed from the task id serves as the
 * notification id and as the request code of all three pending intents, and posting again under
 * that id replaces the shown notification.
 */
package app.injection.services

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.auth.AuthSession
import app.injection.data.TagRepository
import app.task.data.TaskRepository
import app.task.data.isCompleted
import app.ui.strings.uuidHashCode
import com.rentelix.android.todoapp.MainActivity
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.reminder.ReminderActionBroadcast
import tasklist.data.TaskListRepository
import timber.log.Timber

class NotificationReminderAction(
    private val context: Context,
    private val taskRepository: TaskRepository,
    private val taskListRepository: TaskListRepository,
    private val tagRepository: TagRepository,
    private val session: AuthSession
) : ReminderAction {
    override suspend fun showNotification(taskId: String) {
        if (!session.isLoggedIn) {
            Timber.d("user is not authorized")
            return
        }
        val task = taskRepository.getTaskById(taskId)
        // The same value goes into the extras of both actions, so whoever receives them knows
        // which notification they came from.
        val notificationId = uuidHashCode(taskId)
        if (task == null) {
            Timber.d("task(id: $taskId) already deleted")
            return
        }
        if (isCompleted(task)) {
            Timber.d("task(id: $taskId) already completed")
            return
        }
        val listId = task.listId
        val taskList = taskListRepository.getTaskList(listId)
        if (taskList == null) {
            Timber.d("task list(id: $listId) already deleted")
            return
        }
        if (taskList.isArchived) {
            Timber.d("task list in archive")
            return
        }
        Timber.d("show reminder notification for $task")
        val contentIntent = Intent(context, MainActivity::class.java).apply {
            action = "MainActivity.ACTION_OPEN_TASK"
            putExtra("MainActivity.EXTRA_KEY_TASK_ID", task.taskId)
        }
        val snoozeIntent = Intent(context, ReminderActionBroadcast::class.java).apply {
            action = "ReminderActionBroadcast.ACTION_SNOOZE"
            putExtra("ReminderActionBroadcast.EXTRA_KEY_TASK_ID", taskId)
            putExtra("ReminderActionBroadcast.EXTRA_KEY_NOTIFICATION_ID", notificationId)
        }
        val completeIntent = Intent(context, ReminderActionBroadcast::class.java).apply {
            action = "ReminderActionBroadcast.ACTION_COMPLETE"
            putExtra("ReminderActionBroadcast.EXTRA_KEY_TASK_ID", taskId)
            putExtra("ReminderActionBroadcast.EXTRA_KEY_NOTIFICATION_ID", notificationId)
        }
        // Snooze and complete share this request code but differ in action, so Android keeps them
        // as separate pending intents instead of one overwriting the other.
        val contentPendingIntent =
            PendingIntent.getActivity(context, notificationId, contentIntent, 0)
        val snoozePendingIntent =
            PendingIntent.getBroadcast(context, notificationId, snoozeIntent, 0)
        val completePendingIntent =
            PendingIntent.getBroadcast(context, notificationId, completeIntent, 0)
        val snoozeDescription = context.getString(R.string.reminder_notification_snooze_hint)
        val completeDescription = context.getString(R.string.reminder_notification_complete_hint)
        // Without a description, the names of the task's tags are shown instead
        val tagNames = task.description ?: tagRepository.getAllTags().filter { tag ->
            task.tagIds.contains(tag.tagId)
        }.let { tags ->
            if (tags.isEmpty()) {
                // With no matching tags there is no content text, and reduce is never reached,
                // since it throws on an empty list.
                null
            } else {
                // Joins names with single spaces in getAllTags order, so tags work and home give
                // "work home".
                tags.map { it.tagName }.reduce { acc, tagName ->
                    "$acc $tagName"
                }
            }
        }
        // This channel id must match a channel registered under the same id, or Android 8 and
        // later will not show the notification.
        val builder = NotificationCompat.Builder(context, "NOTIFICATION_CHANNEL_REMINDER")
            .setSmallIcon(R.drawable.ic_done)
            .setContentTitle(task.taskName)
            .setContentText(tagNames)
            .setSubText(taskList.taskListName)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setDefaults(NotificationCompat.DEFAULT_SOUND)
            .setAutoCancel(true)
            .setContentIntent(contentPendingIntent)
            .addAction(R.drawable.ic_done, completeDescription, completePendingIntent)
            .addAction(R.drawable.ic_snooze, snoozeDescription, snoozePendingIntent)
            .build()

        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.notify(notificationId, builder)
    }
}
