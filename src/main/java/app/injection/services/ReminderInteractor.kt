/*
 * Cancels or schedules reminders for one task by id, or in bulk.
 */
package app.injection.services

import java.util.Date

interface ReminderInteractor {
    fun cancel(taskId: String)
    fun scheduleAt(taskId: String, whenNotify: Date)
    suspend fun cancelAll()
    suspend fun scheduleAll()
}
