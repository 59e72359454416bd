package com.rentelix.android.todoapp.feature.settings

import com.rentelix.android.todoapp.common.mvvm.BasePremiumViewModel
import app.consent.PreferenceStore
import app.analytics.EventLogger
import x.a.a.f

/**
 * userSettings is public so the fragment's list title mode listener can write to it.
 */
class PreferenceViewModel(
        analytics: EventLogger,
        router: f,
        val userSettings: PreferenceStore
) : BasePremiumViewModel(analytics, router)
