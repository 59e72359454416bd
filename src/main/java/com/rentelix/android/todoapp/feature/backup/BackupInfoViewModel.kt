/*
 * Looks up the signed-in user's latest backup once, when the view model is created, and publishes
 * through LiveData whether one exists and a localized summary of its date and size. The init block
 * stores the dependencies and then starts tryFindLastBackup in viewModelScope, so observers get
 * the result asynchronously.
 */
package com.rentelix.android.todoapp.feature.backup

import androidx.lifecycle.MutableLiveData
import app.consent.FeedbackSender
import app.consent.LocaleProvider
import app.feature.remote.FeatureManager
import app.auth.AuthSession
import app.auth.getUserId
import app.backup.BackupError
import app.backup.BackupRepository
import app.main.stringResourceOf
import app.ui.strings.SingleLiveEvent
import app.ui.strings.StringResource
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.common.mvvm.BaseViewModel
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat

class BackupInfoViewModel(
    featureManager: FeatureManager,
    router: ru.terrakok.cicerone.Router,
    backupInteractor: BackupRepository,
    mailClient: FeedbackSender,
    localeProvider: LocaleProvider,
    session: AuthSession) : BaseViewModel() {

    val router: ru.terrakok.cicerone.Router
    val backupInteractor: BackupRepository
    val mailClient: FeedbackSender
    private val localeProvider: LocaleProvider
    val session: AuthSession

    /**
     * Starts false, so observers see no backup until the lookup finishes, and it stays false if
     * getBackup throws.
     */
    @JvmField val hasBackup: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Read once at construction, so later changes in the feature manager do not show here.
     */
    @JvmField val isFeatureEnabled: Boolean = featureManager.isFeatureEnabled()
    @JvmField val backupInfo: MutableLiveData<StringResource> = MutableLiveData()
    val backupEvents: SingleLiveEvent<BackupError> = SingleLiveEvent()
    @JvmField val isLoading: MutableLiveData<Boolean> = MutableLiveData()
    val backupSuccessEvents: SingleLiveEvent<Unit> = SingleLiveEvent()
    @JvmField val backupRunning: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * The fields are assigned before the launch because tryFindLastBackup reads backupInteractor,
     * session and localeProvider.
     */
    init {
        this.router = router
        this.backupInteractor = backupInteractor
        this.mailClient = mailClient
        this.localeProvider = localeProvider
        this.session = session

        viewModelScope.launch {
            // runCatching discards any exception from the lookup, and nothing is reported to the
            // screen.
            runCatching { tryFindLastBackup() }
        }
    }

    suspend fun tryFindLastBackup() {
        val backup = backupInteractor.getBackup(session.getUserId())
        // LiveData values may only be set on the main thread, and viewModelScope dispatches there,
        // so the launch from init meets that rule.
        hasBackup.value = backup != null
        // A null backup leaves backupInfo at whatever it held before.
        if (backup != null) {
            val creationDate = backup.creationDate
            // A new formatter is built on each call in the provider's locale, so month names
            // follow that locale.
            val pattern = SimpleDateFormat("MMM d, HH:mm", localeProvider.getLocale())
            // The date and the size fill the template's two arguments: a sizeInByte of 1025 gives
            // (1025+1023)/1024 = 2, 1024 gives 1, and 0 gives 0.
            val formattedDate = pattern.format(creationDate)
            // The size in whole kilobytes, rounded up.
            backupInfo.value = stringResourceOf(R.string.backup_info_recent_backup_info_template, formattedDate, (backup.sizeInByte + 1023) / 1024)
        }
    }
}
