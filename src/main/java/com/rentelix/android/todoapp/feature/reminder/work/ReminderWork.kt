/*
 * Shows a task's reminder notification as background work, taking its dependencies from the
 * application's component and the task id from the input data.
 */
package com.rentelix.android.todoapp.feature.reminder.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.injection.services.ReminderAction
import app.task.data.TaskRepository
import com.rentelix.android.todoapp.App

class ReminderWork(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    lateinit var taskRepository: TaskRepository
    lateinit var reminderAction: ReminderAction

    override suspend fun doWork(): Result {
        // The cast requires the application object to be App.
        val provider = applicationContext as App
        val appComponent = provider.appComponent()
        taskRepository = appComponent.taskRepository.get()
        reminderAction = appComponent.provideNotificationReminderAction()
        // With no task id the work fails before any notification is attempted.
        val taskId = inputData.getString("DATA_KEY_TASK_ID") ?: return Result.failure()
        reminderAction.showNotification(taskId)
        return Result.success()
    }
}
