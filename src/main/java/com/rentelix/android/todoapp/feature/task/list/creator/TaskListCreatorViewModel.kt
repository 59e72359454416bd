/*
 * Works out whether the ads banner should show and publishes the result through premiumPrompt. Two
 * coroutines feed the same update: one runs on each license emission, the other on each change of
 * the stored last-closed-ads time. A forever observer on messages clears closeEvents and is
 * detached in onCleared.
 */
package com.rentelix.android.todoapp.feature.task.list.creator

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.di.config.AdsBannerData
import app.di.config.DiscountPolicy
import app.analytics.EventLogger
import app.billing.license.License
import app.billing.license.LicenseRepository
import app.billing.license.isPremium
import app.injection.misc.RateUsTrigger
import app.tasklist.creator.AdsBannerResetAction
import tasklist.data.TaskListRepository
import app.ui.strings.StringResource
import app.consent.PreferenceStore
import com.rentelix.android.todoapp.common.mvvm.BaseViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ru.terrakok.cicerone.Router

class TaskListCreatorViewModel(
    val taskListRepository: TaskListRepository,
    val router: Router,
    private val licenseInteractor: LicenseRepository,
    val analytics: EventLogger,
    val userSettings: PreferenceStore,
    private val adsUseCase: DiscountPolicy,
    val rateUsInteractor: RateUsTrigger
) : BaseViewModel() {

    @JvmField internal val messages = MutableLiveData<String>()
    internal val premiumPrompt = MutableLiveData<AdsBannerData?>()
    internal val closeEvents = MutableLiveData<StringResource>()

    /**
     * Runs for every value set on messages, including null, and resets closeEvents to null.
     */
    private val messageObserver = Observer<String?> {
        closeEvents.value = null
    }

    init {
        viewModelScope.launch {
            licenseInteractor.observeLicense().collect { license ->
                updatePremiumPrompt(license)
            }
        }
        viewModelScope.launch {
            // Re-evaluate the banner whenever the time the ads were last closed changes
            userSettings.observe("KEY_LAST_CLOSED_ADS_TIME").collect {
                // first() suspends until the license flow emits and then takes that single value,
                // so this trigger opens no second long-running collection.
                updatePremiumPrompt(licenseInteractor.observeLicense().first())
            }
        }
        // observeForever has no lifecycle owner, so this observer stays attached until the
        // removeObserver call in onCleared.
        messages.observeForever(messageObserver)
    }

    override fun onCleared() {
        messages.removeObserver(messageObserver)
    }

    private fun updatePremiumPrompt(license: License?) {
        val hasDiscount = adsUseCase.getDiscount(
            isPremium = license.isPremium
        ) != null
        // Example: a premium license gives null. A non-premium license for which getDiscount
        // returns a value also gives null. Only a non-premium license with no discount produces a
        // banner.
        val state =
            if (hasDiscount || license.isPremium) null
            else AdsBannerData(
                0,
                action = AdsBannerResetAction(this)
            )
        premiumPrompt.value = state
    }
}
