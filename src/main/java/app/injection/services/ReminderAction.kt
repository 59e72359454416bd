package app.injection.services

/**
 * Shows a task's reminder; NotificationReminderAction implements it.
 */
interface ReminderAction {
    suspend fun showNotification(taskId: String)
}
