/*
 * Runs the data steps that follow sign-in and reports their progress through LiveData. newLogin
 * migrates the user's data when shouldMigrate says so, and hands each migration state to a
 * MigrationStateCollector built around this view model. oldLogin tries to restore a backup only
 * when the preference store allows backup for the user's id. Restore progress goes to
 * restoreStatus and failures go to errorEvent. Both entry points suspend, so the caller's
 * coroutine decides when they run and receives any exception.
 */
package com.rentelix.android.todoapp.feature.login

import app.todo.core.base.asStringResource
import app.consent.FeedbackSender
import app.consent.PreferenceStore
import app.consent.isBackupAllowed
import app.feature.remote.FeatureManager
import app.analytics.EventLogger
import app.auth.AuthInteractor
import app.backup.BackupRepository
import app.data.firestore.FirestoreMigration
import app.data.firestore.migrate
import app.di.login.LoginInteractor
import app.di.login.MigrationStateCollector
import app.todo.core.base.shouldMigrate
import app.ui.strings.SingleLiveEvent
import app.ui.strings.StringResource
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.common.mvvm.BaseViewModel
import com.rentelix.android.todoapp.feature.auth.User
import androidx.lifecycle.MutableLiveData
import ru.terrakok.cicerone.Router

class LoginViewModel(
        val router: Router,
        val mailClient: FeedbackSender,
        val loginInteractor: LoginInteractor,
        val authInteractor: AuthInteractor,
        val analytics: EventLogger,
        private val firestoreMigration: FirestoreMigration,
        val featureManager: FeatureManager,
        private val backupInteractor: BackupRepository,
        private val settings: PreferenceStore
) : BaseViewModel() {

    val errorEvent = SingleLiveEvent<StringResource>()
    /**
     * Holds the latest restore step: first the "looking for backup" message, then the "restoring"
     * message, which appears only when a backup exists.
     */
    val restoreStatus = MutableLiveData<StringResource>()
    @JvmField val loginSuccess = MutableLiveData<Boolean>()

    @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
    suspend fun newLogin(user: User) {
        if (user.shouldMigrate()) {
            timber.log.Timber.d("user: ${user.id} should be migrated")
            // collect suspends newLogin until the migration flow completes or fails.
            firestoreMigration.migrate(user).collect(MigrationStateCollector(this))
        } else {
            timber.log.Timber.d("user: ${user.id} migration not need")
        }
    }

    suspend fun oldLogin(user: User) {
        // When backup is not allowed for this id, oldLogin returns without changing restoreStatus.
        if (settings.isBackupAllowed(user.id)) {
            tryRestoreBackup(user.id)
        }
    }

    private suspend fun tryRestoreBackup(backupId: String) {
        try {
            restoreStatus.value = R.string.login_try_find_backup.asStringResource
            // A null result means there is no backup, so the only thing left to do is clear the
            // restore flag.
            val backup = backupInteractor.getBackup(backupId)
            if (backup != null) {
                restoreStatus.value = R.string.login_restore_backup.asStringResource
                backupInteractor.downloadBackup(backupId, false)
            }
            // The flag is cleared whether or not a backup was found. If anything above throws,
            // this line is skipped and the flag keeps its old value.
            settings.setShouldTryRestore(backupId, false)
        } catch (e: Exception) {
            errorEvent.value = R.string.login_error_when_restore_backup.asStringResource
            // The error message is posted first, then the exception is rethrown so the caller's
            // coroutine fails too. Catching Exception also catches cancellation, which is rethrown
            // the same way.
            throw e
        }
    }
}
