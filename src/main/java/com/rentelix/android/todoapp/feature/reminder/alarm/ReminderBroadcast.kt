/*
 * Handles an alarm broadcast by reading a task id from its extras and showing that task's reminder
 * notification in a coroutine, so onReceive returns without waiting for it.
 */
package com.rentelix.android.todoapp.feature.reminder.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.injection.services.ReminderAction
import app.ui.strings.app
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

class ReminderBroadcast : BroadcastReceiver() {
    lateinit var reminderAction: ReminderAction

    override fun onReceive(context: Context, intent: Intent?) {
        Timber.d("onReceive")
        // A null intent carries no task id, so nothing is shown.
        if (intent == null) return
        reminderAction = context.app.appComponent().provideNotificationReminderAction()

        val taskId = intent.getStringExtra(
            "BroadcastReceiver.EXTRA_KEY_TASK_ID") ?: throw IllegalStateException("")

        GlobalScope.launch {
            reminderAction.showNotification(taskId)
        }
    }
}
