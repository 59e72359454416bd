/*
 * A WorkManager coroutine worker takes its dependencies from the application's Dagger component
 * and uploads the user's database backup unless Firestore migration has already started for that
 * user. Then, if the feature manager reports the Firestore launch as completed, it runs the direct
 * migration. Both steps share one try, so an exception in either one is logged and the run returns
 * failure instead of success.
 */
package com.rentelix.android.todoapp.feature.backup.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.di.DaggerAppComponent
import app.feature.remote.FeatureManager
import app.auth.AuthSession
import app.auth.getUserId
import app.auth.firestore.FirestoreUserDao
import app.backup.BackupRepository
import app.data.firestore.FirestoreDaos
import app.data.firestore.FirestoreMigration
import app.injection.data.tag.FirestoreTagDao
import app.task.data.FirestoreTaskDao
import tasklist.data.FirestoreTaskListDao
import com.rentelix.android.todoapp.App
import timber.log.Timber

class BackupWork(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    /**
     * These are assigned at the start of doWork, before any use, and reading them earlier would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var backupInteractor: BackupRepository
    private lateinit var firestoreMigration: FirestoreMigration
    private lateinit var session: AuthSession
    private lateinit var featureManager: FeatureManager

    override suspend fun doWork(): Result {
        // The casts and dependency lookups here run outside the try, so their exceptions leave
        // doWork without the failure log.
        val component = (applicationContext as App).appComponent() as DaggerAppComponent

        backupInteractor = component.backupRepository.get()
        // A new FirestoreMigration with new Firestore DAOs is built on every run of the work.
        firestoreMigration = FirestoreMigration(
            FirestoreUserDao(),
            component.authSession.get(),
            component.backupRepository.get(),
            FirestoreDaos(
                component.dbProvider.get(), FirestoreTaskDao(component.provideFirestoreSessionRepository()),
                FirestoreTaskListDao(component.provideFirestoreSessionRepository()), FirestoreTagDao(component.provideFirestoreSessionRepository())
            ),
            component.preferenceStore.get(),
            component.provideAppStore()
        )
        session = component.authSession.get()
        featureManager = component.featureManager.get()

        try {
            val userId = session.getUserId()
            // Once migration has started for this user, the backup upload is skipped.
            val isFirestoreMigrationStarted = firestoreMigration.migrationStateStore.isMigrationStarted(userId)
            if (!isFirestoreMigrationStarted) {
                Timber.d("WorkManager: start db backup")
                backupInteractor.uploadBackup(session.getUserId())
                Timber.d("WorkManager: success db backup")
            }
            // This is checked whether or not the upload ran, so the direct migration can follow a
            // skipped backup.
            val isFirestoreLaunchCompleted = featureManager.isFirestoreLaunchCompleted()
            if (isFirestoreLaunchCompleted)
                firestoreMigration.migrateDirectly()
            // Success is returned only after both steps finish without throwing.
            return Result.success()
        } catch (e: Exception) {
            Timber.e(e, "WorkManager: fail when backup")
        }

        return Result.failure()
    }
}
