/*
 * Shared base for view models behind a premium offer. setInitiator stores a label, and the
 * tracking methods and purchase pass that label to the event logger. While no initiator is set,
 * nothing is logged, but purchase still navigates to the PURCHASE screen.
 */
package com.rentelix.android.todoapp.common.mvvm

import app.analytics.EventLogger
import app.ui.strings.SingleLiveEvent
import ru.terrakok.cicerone.Router

abstract class BasePremiumViewModel(private val analytics: EventLogger, private val router: Router) :
    BaseViewModel() {
    val initiator = SingleLiveEvent<String>()

    fun trackDismiss() {
        initiator.value?.let(analytics::premiumDialogCancel)
    }

    fun purchase() {
        initiator.value?.let {
            analytics.premiumDialogPositive(it)
            analytics.purchaseScreenOpened(it)
        }
        router.navigateTo("PURCHASE", null)
    }

    fun trackShown() {
        initiator.value?.let(analytics::premiumDialogShown)
    }

    fun setInitiator(initiator: String) {
        this.initiator.value = initiator
    }
}

