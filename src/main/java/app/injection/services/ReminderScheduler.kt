/*
 * Two operations that set or remove a task's reminder at a time.
 */
package app.injection.services

import java.util.Date

interface ReminderScheduler {
    fun cancel(taskId: String)
    fun schedule(taskId: String, whenNotify: Date)
}
