/*
 * Turns numeric progress steps into stage states on the wrapped collector: 1 maps to lists, 2 to
 * tasks and 3 to tags.
 */
package app.data.firestore

import com.rentelix.android.todoapp.feature.migration.FirestoreMigrationState
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class MigrationStepCollector(
    private val collector: FlowCollector<FirestoreMigrationState>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Any other number is ignored and nothing is emitted.
        when (value) {
            1 -> {
                Timber.d("start list migration")
                collector.emit(FirestoreMigrationState.MIGRATE_LIST)
            }
            2 -> {
                Timber.d("start task migration")
                collector.emit(FirestoreMigrationState.MIGRATE_TASK)
            }
            3 -> {
                Timber.d("start tag migration")
                collector.emit(FirestoreMigrationState.MIGRATE_TAG)
            }
        }
    }
}
