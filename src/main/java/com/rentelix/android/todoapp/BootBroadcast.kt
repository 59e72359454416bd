/*
 * Receives device boot broadcasts and, for a logged-in user, reschedules all reminders in the
 * background. The action is checked before dependency injection runs. The injected fields are set
 * only once that check passes, so they must not be read any earlier.
 */
package com.rentelix.android.todoapp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.auth.AuthSession
import app.injection.services.ReminderInteractor
import app.ui.strings.app
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

class BootBroadcast : BroadcastReceiver() {
    companion object {
        private val BOOT_ACTIONS = arrayOf(
            "android.intent.action.BOOT_COMPLETED",
            "android.intent.action.QUICKBOOT_POWERON",
            "com.htc.intent.action.QUICKBOOT_POWERON"
        )
    }

    @Inject
    lateinit var reminderInteractor: ReminderInteractor
    @Inject
    lateinit var session: AuthSession

    override fun onReceive(context: Context, intent: Intent?) {
        Timber.d("onReceive")
        val action = intent?.action
        // A null intent, or any action outside BOOT_ACTIONS, returns early.
        if (action == null || !BOOT_ACTIONS.contains(action)) {
            Timber.d("intent is null or action is not correct")
            return
        }
        context.app.appComponent.inject(this)
        if (!session.isLoggedIn) {
            Timber.d("user is not authorized")
            return
        }

        // scheduleAll runs in GlobalScope, which is not tied to this receiver, so onReceive
        // returns without waiting for it.
        GlobalScope.launch {
            reminderInteractor.scheduleAll()
        }
    }
}
