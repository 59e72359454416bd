package com.rentelix.android.todoapp.feature.settings

import com.rentelix.android.todoapp.common.mvvm.BasePremiumViewModel
import app.consent.PreferenceStore
import app.analytics.EventLogger
import ru.terrakok.cicerone.Router

/**
 * userSettings is public so the fragment's list title mode listener can write to it.
 */
class PreferenceViewModel(
        analytics: EventLogger,
        router: Router,
        val userSettings: PreferenceStore
) : BasePremiumViewModel(analytics, router) {

    /**
     * A premium feature was asked for without premium: the feature is the dialog's initiator.
     */
    fun showPremiumFeature(feature: String) = setInitiator(feature)

    /**
     * The premium dialog's three outcomes: shown, cancelled, and upgrade chosen.
     */
    fun onPremiumDialogShown() = trackShown()

    fun onPremiumDialogCancelled() = trackDismiss()

    fun onUpgradeClick() = purchase()
}
