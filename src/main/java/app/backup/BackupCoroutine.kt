/*
 * Uploads a backup for the session's user, then refreshes the last-backup info and reports success
 * or an error to the view model's observers.
 */
package app.backup

import app.main.stringResource
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.backup.BackupInfoViewModel
import timber.log.Timber

internal suspend fun BackupInfoViewModel.backupCoroutine() {
    try {
        backupInteractor.uploadBackup(session.userId)
        // Success is emitted only after both the upload and this lookup finish without throwing.
        tryFindLastBackup()
        backupSuccessEvents.value = Unit
    } catch (e: Exception) {
        Timber.e(e)
        backupEvents.value =
                BackupError(
                        stringResource(R.string.backup_info_error),
                        stringResource(R.string.backup_info_support_btn),
                        { mailClient.sendFeedback() }
                )
    }
    // Runs after both the success path and the failure path, so the loading state always clears.
    isLoading.value = false
}
