/*
 * Reacts to this app being replaced by an update. For a logged-in user it notifies the rate-us
 * trigger and then reschedules all reminders in the background. The action is checked before
 * injection, so the injected fields are usable only after that check.
 */
package com.rentelix.android.todoapp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.auth.AuthSession
import app.injection.misc.RateUsTrigger
import app.injection.services.ReminderInteractor
import app.ui.strings.app
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

class UpdateBroadcast : BroadcastReceiver() {
    companion object {
        private val UPDATE_ACTIONS = arrayOf(Intent.ACTION_MY_PACKAGE_REPLACED)
    }

    @Inject
    lateinit var reminderInteractor: ReminderInteractor
    @Inject
    lateinit var rateUsInteractor: RateUsTrigger
    @Inject
    lateinit var session: AuthSession

    override fun onReceive(context: Context, intent: Intent?) {
        Timber.d("onReceive")
        val action = intent?.action
        if (action == null || !UPDATE_ACTIONS.contains(action)) {
            Timber.d("intent is null or action is not correct")
            return
        }
        context.app.appComponent.inject(this)
        if (!session.isLoggedIn) {
            Timber.d("user is not authorized")
            return
        }
        // Called directly on the receiver's thread, before the reminder work is launched.
        rateUsInteractor.onUpdate()
        // Launched in GlobalScope, so onReceive does not wait for the scheduling to finish.
        GlobalScope.launch {
            reminderInteractor.scheduleAll()
        }
    }
}
