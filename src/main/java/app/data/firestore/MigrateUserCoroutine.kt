/*
 * Moves a user's data to the cloud at sign-in and reports each stage as a migration state to a
 * flow collector. The stored state decides whether any check runs. A local backup, if found, is
 * handed to restoreBackup first, and a user already in the cloud ends the run there. Otherwise a
 * user with no backup is registered as new. A user with a backup is marked started in the cloud,
 * copied step by step, then marked successful.
 */
package app.data.firestore

import com.rentelix.android.todoapp.feature.auth.User
import com.rentelix.android.todoapp.feature.migration.FirestoreMigrationState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import timber.log.Timber

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
suspend fun FirestoreMigration.migrateUser(
    collector: FlowCollector<FirestoreMigrationState>, user: User
) {
    val id = user.id
    val migrationState = migrationStateStore.getMigrationState(id)
    val need = migrationState == FirestoreMigrationState.NEED_CHECK
    val isRestoringBackup = migrationState == FirestoreMigrationState.RESTORING_BACKUP
    // Only these two stored states start the check. Any other state just puts the user in the
    // session with the stored state.
    if (need || isRestoringBackup) {
        collector.emit(FirestoreMigrationState.NEED_CHECK)

        val backup = backupInteractor.getBackup(id)
        if (backup != null) {
            Timber.d("found backup: $backup")
            collector.restoreBackup(id)
        } else {
            Timber.d("user backup was not found")
        }

        Timber.d("try find user($id) in firestore")
        val userFromFirestore = firestoreUserDao.getUserFromCloud(id)
        if (userFromFirestore != null) {
            // migration was called, but not success if first exist with started migration state
            val newMigrationState =
                if (userFromFirestore.migrationState == FirestoreMigrationState.START) {
                    FirestoreMigrationState.ERROR
                } else {
                    FirestoreMigrationState.NOT_NEED
                }
            // The cloud user replaces the session user, and the outcome is stored under the cloud
            // user's id.
            session.setUser(userFromFirestore)
            migrationStateStore.setMigrationState(userFromFirestore.id, newMigrationState)
            collector.emit(newMigrationState)
            return
        }

        Timber.d("user($id) was not found in firestore")
        // With no cloud user and no backup there is nothing to move, so the user is registered as
        // new.
        if (backup == null) {
            registerNewUser(user)
            return
        }

        Timber.d("start migrate user with id = $id")
        // The cloud copy is marked START before copying begins, so a run that stops midway is
        // found in START next time and reported as ERROR.
        firestoreUserDao.setUser(user.copy(migrationState = FirestoreMigrationState.START))
        session.setUser(user)
        migrationStateStore.setMigrationState(id, FirestoreMigrationState.START)
        collector.emit(FirestoreMigrationState.START)

        // The copy runs as this flow is collected. Its numeric progress values are turned into
        // stage states by MigrationStepCollector.
        val migrationFlow = flow { sqliteToFirestoreMigration.migrate(this) }
        migrationFlow.collect(MigrationStepCollector(collector))

        Timber.d("success migration")
        onSuccessMigration(user)
        collector.emit(FirestoreMigrationState.SUCCESS)
    } else {
        // The state is read again so that the session user carries the stored state rather than
        // the one on the passed user.
        val migrationState = migrationStateStore.getMigrationState(id)
        session.setUser(user.copy(migrationState = migrationState))
    }
}

/**
 * The move of this user to the cloud at sign-in, as a flow of the states it goes through (see
 * migrateUser); it runs when collected.
 */
fun FirestoreMigration.migrate(user: User): Flow<FirestoreMigrationState> = flow { migrateUser(this, user) }
