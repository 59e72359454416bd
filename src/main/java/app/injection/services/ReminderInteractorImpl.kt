/*
 * Turns reminder requests into ReminderScheduler calls, using the postponed tasks for the bulk
 * operations. Each schedule goes through scheduleIfFuture, which drops past times and cancels the
 * old reminder first.
 */
package app.injection.services

import app.task.data.TaskRepository
import java.util.Calendar
import java.util.Date

class ReminderInteractorImpl(
    private val taskRepository: TaskRepository,
    private val reminderScheduler: ReminderScheduler
) : ReminderInteractor {
    override fun cancel(taskId: String) {
        reminderScheduler.cancel(taskId)
    }

    override fun scheduleAt(taskId: String, whenNotify: Date) {
        // Seconds and milliseconds are dropped, so 10:15:42.500 becomes 10:15:00; a request at
        // 10:15:30 for 10:15:50 is then already past and nothing is scheduled.
        val clearedDate = Calendar.getInstance().apply {
            time = whenNotify
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time
        scheduleIfFuture(taskId, clearedDate)
    }

    override suspend fun cancelAll() {
        taskRepository.getTasksPostponed().forEach { task ->
            reminderScheduler.cancel(task.taskId)
        }
    }

    override suspend fun scheduleAll() {
        // checkNotNull throws IllegalStateException for a postponed task without a due date, which
        // ends the loop.
        taskRepository.getTasksPostponed().forEach { task ->
            scheduleIfFuture(task.taskId, checkNotNull(task.dueDate))
        }
    }

    private fun scheduleIfFuture(taskId: String, dueDate: Date) {
        val now = Date()
        if (dueDate.before(now)) {
            return
        }
        reminderScheduler.cancel(taskId)
        reminderScheduler.schedule(taskId, dueDate)
    }
}
