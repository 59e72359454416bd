/*
 * Applies a completion change to a stored task, saves it through TaskRepository and keeps
 * reminders in step. completeTask loads the task, then either updates it, creates the next
 * occurrence of a repeating task, reopens it in place, or reopens it and drops a given next
 * occurrence. Completing cancels the old reminder and notification, and a reminder is then
 * scheduled for whichever task now has a due date. uncompleteTask handles reopening on its own
 * path, chosen by the selected flag.
 */
package app.task.domain

import app.consent.AppNotificationManager
import app.injection.services.ReminderInteractor
import app.task.data.Task
import app.task.data.TaskRepository
import app.ui.strings.add
import app.ui.strings.addDays
import app.ui.strings.generateUuid
import app.ui.strings.uuidHashCode

import com.rentelix.android.todoapp.feature.task.data.repeat.EveryDay
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryMonth
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryWeek
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryYear

import timber.log.Timber

import java.util.Calendar
import java.util.Date

class CompleteTaskUseCaseImpl(
    private val taskRepository: TaskRepository,
    private val reminderInteractor: ReminderInteractor,
    private val notificationManager: AppNotificationManager,
) : CompleteTaskUseCase {

    override suspend fun completeTask(taskId: String, completed: Boolean, nextTaskId: String?): Task? {
        val task = taskRepository.getTaskById(taskId)
        if (task == null) {
            Timber.d("task(id = $taskId) not found")
            return null
        }

        val now = Date()
        val completedTask = task.copy(
            completionDate = if (completed) now else null
        )

        val repeat = task.repeat
        // nextTaskId matters only when uncompleting: null updates in place, otherwise it is the id of the
        // next occurrence made on completing, which is deleted.
        val nextTask = when {
            completed && repeat == null -> {
                taskRepository.updateTask(completedTask)
                null
            }
            completed && repeat != null -> {
                // A repeating task must have a due date; otherwise error throws
                // IllegalStateException before anything is saved.
                val due = task.dueDate
                    ?: error("due is null for repeatable task ${task.taskId}")

                val nextDue = when (repeat) {
                    is EveryDay -> due.addDays(repeat.every)
                    is EveryWeek -> {
                        val weekDays = repeat.weekDays
                        val every = repeat.every
                        val calendar = Calendar.getInstance().apply { time = due }
                        val startWeekOfYear = calendar.get(Calendar.WEEK_OF_YEAR)

                        // whether the last step went into another week
                        var nextWeek: Boolean

                        // Steps forward one day at a time from the due date until a day matches
                        // weekDays, so the due day itself is never chosen. For example, with a
                        // Monday due date, Monday-only weekDays and every 2, the loop reaches the
                        // next Monday in a new week, and then 7 more days are added.
                        while (true) {
                            calendar.time = calendar.time.addDays(1)

                            // This is recomputed on every step, so after the loop it tells whether
                            // the matching day falls in a different calendar week from the due
                            // date.
                            nextWeek = startWeekOfYear != calendar.get(Calendar.WEEK_OF_YEAR)

                            if (weekDays.equalsWeekDay(calendar.time)) {
                                break
                            }
                        }

                        // skip the remaining weeks of the repeat period
                        if (nextWeek) {
                            calendar.time = calendar.time.addDays((every - 1) * 7)
                        }

                        calendar.time
                    }
                    is EveryMonth ->
                        due.add(Calendar.MONTH, repeat.every)

                    is EveryYear ->
                        due.add(Calendar.YEAR, repeat.every)
                }

                // The next occurrence keeps all other fields but gets a new id, fresh dates, no
                // completion and the advanced due date.
                task.copy(
                    taskId = generateUuid(),

                    creationDate = now,
                    updateDate = now,
                    completionDate = null,

                    dueDate = nextDue
                ).also {
                    taskRepository.replaceTask(oldTask = completedTask, newTask = it)
                }
            }
            nextTaskId == null ->  {
                taskRepository.updateTask(completedTask)
                null
            }
            else -> {
                taskRepository.updateAndDelete(completedTask, nextTaskId)
                null
            }
        }

        // The reminder and notification are keyed by the original task id, so both are cleared
        // even when a new occurrence takes over.
        if (completed) {
            reminderInteractor.cancel(task.taskId)
            notificationManager.cancelNotification(uuidHashCode(task.taskId))

            if (nextTask != null) {
                scheduleReminder(nextTask)
            }
        } else {
            // Reopening schedules a reminder from the loaded task's due date, if it has one.
            scheduleReminder(task)
        }

        return nextTask
    }

    /**
     * When selected is true, the task is stored exactly as given and its reminder and notification
     * are cancelled. Otherwise it is reopened with updateDate set to now and repeat cleared, and a
     * reminder is scheduled from its due date.
     */
    override suspend fun uncompleteTask(task: Task, selected: Boolean) {

        if (selected) {
            taskRepository.updateTask(task = task)
            reminderInteractor.cancel(task.taskId)
            notificationManager.cancelNotification(uuidHashCode(task.taskId))
        } else {
            taskRepository.updateTask(
                task = task.copy(completionDate = null, updateDate = Date(), repeat = null)
            )
            scheduleReminder(task)
        }
    }

    private fun scheduleReminder(task: Task) {
        val time = task.dueDate

        if (time != null) {
            reminderInteractor.scheduleAt(
                taskId = task.taskId,
                whenNotify = time
            )
        }
    }
}
