package app.backup

import com.rentelix.android.todoapp.feature.backup.BackupInfoViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The backup the backup button starts (FragmentBackupInfoBindingImpl). The completion argument
 * is the place of the generated coroutine's continuation and is not used.
 */
class BackupCoroutine(
    private val viewModel: BackupInfoViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.backupCoroutine()
    }
}

/**
 * The restore the restore button starts (FragmentBackupInfoBindingImpl).
 */
class RestoreBackupCoroutine(
    private val viewModel: BackupInfoViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.restoreBackupCoroutine()
    }
}
