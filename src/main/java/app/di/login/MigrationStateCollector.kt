/*
 * Collects migration states and posts a login status message to the view model for the first two
 * states, chosen by ordinal, so reordering the state constants changes which messages appear.
 */
package app.di.login

import app.main.stringResource
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.login.LoginViewModel
import com.rentelix.android.todoapp.feature.migration.FirestoreMigrationState
import kotlinx.coroutines.flow.FlowCollector

class MigrationStateCollector(private val viewModel: LoginViewModel) : FlowCollector<FirestoreMigrationState> {

    override suspend fun emit(value: FirestoreMigrationState) {
        // only the first two migration states report progress; every other state shows nothing
        when (value.ordinal) {
            // Ordinal 0 shows the searching-for-backup text, and ordinal 1 shows the restoring
            // text.
            0 -> viewModel.restoreStatus.postValue(stringResource(R.string.login_try_find_backup))
            1 -> viewModel.restoreStatus.postValue(stringResource(R.string.login_restore_backup))
        }
    }
}
