/*
 * Downloads the session user's backup with restart set to true, then reports any failure to the
 * view model's observers.
 */
package app.backup

import app.main.stringResource
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.backup.BackupInfoViewModel
import timber.log.Timber

internal suspend fun BackupInfoViewModel.restoreBackupCoroutine() {
    try {
        backupInteractor.downloadBackup(session.userId, true)
    } catch (e: Exception) {
        // A failure is logged and emits the same support-mail error as a failed upload.
        Timber.e(e)
        backupEvents.value =
                BackupError(
                        stringResource(R.string.backup_info_error),
                        stringResource(R.string.backup_info_support_btn),
                        { mailClient.sendFeedback() }
                )
    }
    // Reached after both success and failure, so the running flag always clears.
    backupRunning.value = false
}
