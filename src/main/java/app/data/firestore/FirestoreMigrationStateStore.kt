/*
 * Stores each user's Firestore migration state as an int in that user's own SharedPreferences and
 * answers whether migration is finished or started.
 */
package app.data.firestore

import android.app.Application
import androidx.core.content.edit
import app.feature.remote.FeatureManager
import app.main.migrationStateOf
import app.main.prefValue
import app.ui.strings.getPrefsByUserId
import com.rentelix.android.todoapp.feature.migration.FirestoreMigrationState

class FirestoreMigrationStateStore(
    private val app: Application,
    private val featureManager: FeatureManager
) {

    /**
     * With nothing stored, 0 is read and passed to migrationStateOf.
     */
    fun getMigrationState(userId: String) = app.getPrefsByUserId(userId)
        .getInt("current_firestore_migration_state", 0)
        .let(::migrationStateOf)

    fun setMigrationState(userId: String, state: FirestoreMigrationState) {
        val selected = state.prefValue
        // The core-ktx edit block applies the change asynchronously rather than committing it
        // synchronously.
        app.getPrefsByUserId(userId).edit {
            putInt("current_firestore_migration_state", selected)
        }
    }

    fun isMigrationFinished(userId: String): Boolean {
        // With the Firestore feature off this is false whatever is stored, so migrateDirectly
        // never stops at its first check.
        if (!featureManager.isFirestoreEnabled) return false
        val current = getMigrationState(userId)
        return current == FirestoreMigrationState.NOT_NEED || current == FirestoreMigrationState.SUCCESS
    }

    /**
     * Whether this user's data has begun to move to Firestore (or needs no move): any state past
     * the check and the restore of a backup.
     */
    fun isMigrationStarted(userId: String): Boolean {
        val current = getMigrationState(userId)
        // ERROR and any other state besides these two count as started.
        return current != FirestoreMigrationState.NEED_CHECK && current != FirestoreMigrationState.RESTORING_BACKUP
    }
}
