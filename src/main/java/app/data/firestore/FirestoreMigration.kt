/*
 * Moves a signed-in user's local SQLite data into Firestore once, choosing what to do from the
 * local migration state, the user's Firestore record and whether a backup exists. migrateDirectly
 * reads state from FirestoreMigrationStateStore, looks up the user through FirestoreUserDao and a
 * backup through BackupRepository. It then stores a local state, registers a new user, or copies
 * lists, tasks and tags through the FirestoreDaos. restoreBackup downloads a pending backup and
 * reports progress into a caller's flow.
 */
package app.data.firestore

import app.auth.AuthSession
import app.auth.getUser
import app.auth.firestore.FirestoreUserDao
import app.backup.BackupRepository
import app.consent.PreferenceStore
import app.consent.isNeedRestoreBackup
import app.consent.setNeedRestoreBackup
import app.main.toMap
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.rentelix.android.todoapp.feature.auth.User
import com.rentelix.android.todoapp.feature.migration.FirestoreMigrationState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import timber.log.Timber

/**
 * Миграция пользователей в firestore.
 */
class FirestoreMigration(
    val firestoreUserDao: FirestoreUserDao,
    val session: AuthSession,
    val backupInteractor: BackupRepository,
    val sqliteToFirestoreMigration: FirestoreDaos,
    private val userSettings: PreferenceStore,
    val migrationStateStore: FirestoreMigrationStateStore
) {

    /**
     * Попытаться перейти на firestore хранение.
     */

    suspend fun migrateDirectly() {

        val user = session.getUser()
        // Read before the finished check so the ordinal switch below can use it;
        // isMigrationFinished reads the same preference again.
        val userMigrationState = migrationStateStore.getMigrationState(user.id)
        // Returns early only when Firestore is enabled and the stored state is NOT_NEED or
        // SUCCESS.
        if (migrationStateStore.isMigrationFinished(user.id)) return

        Timber.d("migrateDirectly: try find user(${user.id}) in firestore")
        val userFromCloud = firestoreUserDao.getUserFromCloud(user.id)
        if (userFromCloud == null) Timber.d("migrateDirectly: user(${user.id}) was not found in firestore")

        // a user found in firestore while the local state is in 2..7 is recorded as a problem user
        when (userMigrationState.ordinal) {
            in 2..7 -> {
                if (userFromCloud != null) {
                    Firebase.firestore.document("problem_users/${user.id}").set(user.toMap())
                    return
                }
            }
            // States with ordinal 8 or 9 stop here, before the backup lookup.
            8, 9 -> {
                return
            }
        }

        Timber.d("migrateDirectly: try find user backup in firestore")
        val backup = backupInteractor.getBackup(user.id)
        if (backup != null) {
            Timber.d("found backup: $backup")
        } else {
            Timber.d("user backup was not found")
        }

        when {
            // This branch is reached with a cloud record only when the ordinal is outside 2..9. A
            // remote START means an earlier copy never reached onSuccessMigration, so it is stored
            // locally as ERROR.
            userFromCloud != null -> {
                //Если в firestore есть данные по пользователю
                val state = if (userFromCloud.migrationState == FirestoreMigrationState.START) {
                    FirestoreMigrationState.ERROR
                } else {
                    FirestoreMigrationState.NOT_NEED
                }
                migrationStateStore.setMigrationState(userFromCloud.id, state)
            }
            backup == null -> {
                registerNewUser(user)
            }
            else -> {
                Timber.d("migrateDirectly: start migrate user with id = ${user.id}")
                // Marked START before any data is written; if a step below throws, the exception
                // propagates and this remote record stays at START.
                firestoreUserDao.setUser(user.copy(migrationState = FirestoreMigrationState.START))
                // emitted steps: 1 - lists, 2 - tasks, 3 - tags, 4 - done
                flow<Int> {
                    // Step 0 is emitted before the database is opened and, like step 4, is not
                    // logged.
                    emit(0)
                    val db = sqliteToFirestoreMigration.dbWrapper.requireDb()
                    emit(1)
                    // Only task lists that are not archived are copied; tasks and tags are copied
                    // in full.
                    db.taskListDao()
                        .getNotArchivedTaskLists()
                        .also { sqliteToFirestoreMigration.firestoreTaskListDao.insertAll(it) }
                    emit(2)
                    db.taskDao()
                        .getAllTasks()
                        .also { sqliteToFirestoreMigration.firestoreTaskDao.insertTasks(it) }
                    emit(3)
                    db.tagDao()
                        .getAllTags()
                        .also {
                            val firestoreTagDao = sqliteToFirestoreMigration.firestoreTagDao
                            firestoreTagDao.insertAll(it)
                        }
                    emit(4)
                }.collect { step ->
                    when (step) {
                        1 -> Timber.d("migrateDirectly: start list migration")
                        2 -> Timber.d("migrateDirectly: start task migration")
                        3 -> Timber.d("migrateDirectly: start tag migration")
                    }
                }
                Timber.d("migrateDirectly: success migration")
                onSuccessMigration(user)
            }
        }
    }

    suspend fun onSuccessMigration(user: User) {
        // The remote record is written first, then the local state. If the remote write throws,
        // the local state is left as it was, and a later migrateDirectly runs again.
        firestoreUserDao.setUser(user.copy(migrationState = FirestoreMigrationState.SUCCESS))
        migrationStateStore.setMigrationState(user.id, FirestoreMigrationState.SUCCESS)
    }

    suspend fun registerNewUser(user: User) {
        Timber.d("create new user with id = ${user.id}")
        firestoreUserDao.setUser(user.copy(migrationState = FirestoreMigrationState.NOT_NEED))
        // A new account has nothing to move, so this device keeps its data in Firestore from now on.
        migrationStateStore.setMigrationState(user.id, FirestoreMigrationState.NOT_NEED)
        session.setUser(user)
    }

    /**
     * Declared on FlowCollector so the caller's flow receives RESTORING_BACKUP; it does nothing
     * unless the per-user restore flag is set.
     */
    suspend fun FlowCollector<FirestoreMigrationState>.restoreBackup(userId: String) {
        if (!userSettings.isNeedRestoreBackup(userId)) return
        migrationStateStore.setMigrationState(userId, FirestoreMigrationState.RESTORING_BACKUP)
        emit(FirestoreMigrationState.RESTORING_BACKUP)
        backupInteractor.downloadBackup(userId, restart = false)
        // Cleared only after the download returns, so a download that throws leaves the flag set
        // for the next call.
        userSettings.setNeedRestoreBackup(userId, false)
    }
}
