package app.injection.services

/**
 * Has no members; NotificationReminderAction implements it.
 */
interface ReminderAction {
}
