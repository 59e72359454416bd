/*
 * Handles the snooze and complete buttons of reminder notifications. It ignores other actions,
 * resolves its dependencies from the app component, and stops for logged-out users. It requires
 * both a task id and a notification id. It then either reschedules the reminder fifteen minutes
 * from now or completes the task, and in both cases cancels the notification afterwards.
 */
package com.rentelix.android.todoapp.feature.reminder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import app.auth.AuthSession
import app.injection.services.ReminderInteractor
import app.task.domain.CompleteTaskUseCase
import app.ui.strings.app
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Date
import java.util.concurrent.TimeUnit

class ReminderActionBroadcast: BroadcastReceiver() {

    /**
     * These fields are filled from the app component inside onReceive, not at construction.
     * Reading them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var session: AuthSession
    lateinit var reminderInteractor: ReminderInteractor
    lateinit var completeTaskUseCase: CompleteTaskUseCase

    override fun onReceive(context: Context, intent: Intent?) {
        Timber.d("onReceive")
        if (intent == null) return
        // Any other action, including a null one, returns here before any dependency is resolved.
        if (intent.action != ACTION_SNOOZE && intent.action != ACTION_COMPLETE) {
            return
        }

        // Dependencies are resolved again on every broadcast, since a new receiver instance may
        // handle each one.
        context.app.appComponent.let { component ->
            completeTaskUseCase = component.completeTaskUseCase.get()
            reminderInteractor = component.reminderInteractor.get()
            session = component.authSession.get()
        }

        // For a logged-out user nothing is scheduled or completed, and the notification is left
        // showing.
        if (!session.isLoggedIn) {
            Timber.d("user is not authorized")
            return
        }

        val action = intent.action
        // A missing task id throws. So does a missing notification id, which getIntExtra reports
        // as the -1 default.
        val taskId: String = intent.getStringExtra(EXTRA_KEY_TASK_ID)
                ?: throw IllegalStateException("")

        val notificationId = intent.getIntExtra(EXTRA_KEY_NOTIFICATION_ID, -1)
        if (notificationId == -1) {
            throw IllegalStateException("")
        }

        Timber.d("user choose $action for $taskId")

        // The work continues on GlobalScope after onReceive has returned.
        GlobalScope.launch {
            when (action) {
                ACTION_SNOOZE -> {
                    // Example: pressing snooze at 10:00 schedules the reminder for 10:15.
                    reminderInteractor.scheduleAt(
                        taskId,
                        Date(System.currentTimeMillis() + snoozeDurationMillis)
                    )
                }
                ACTION_COMPLETE -> {
                    completeTaskUseCase.completeTask(taskId, true)
                }
                else -> throw NotImplementedError()
            }
            // Reached only after the chosen action returns; if it throws, the notification is not
            // cancelled.
            NotificationManagerCompat.from(context).cancel(notificationId)
        }
    }

    companion object {
        const val ACTION_SNOOZE = "ReminderActionBroadcast.ACTION_SNOOZE"
        const val ACTION_COMPLETE = "ReminderActionBroadcast.ACTION_COMPLETE"
        const val EXTRA_KEY_TASK_ID = "ReminderActionBroadcast.EXTRA_KEY_TASK_ID"
        const val EXTRA_KEY_NOTIFICATION_ID = "ReminderActionBroadcast.EXTRA_KEY_NOTIFICATION_ID"

        /**
         * Fifteen minutes, which is 900000 milliseconds.
         */
        private val snoozeDurationMillis = TimeUnit.MINUTES.toMillis(15)
    }

}
