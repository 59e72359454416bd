/*
 * Carries out the app-wide side effects of logging in and out by calling the reminder, backup,
 * database, auth, license, rating, widget and quick-add collaborators in a fixed order. The login
 * flow calls afterLogin on success, and user-specific migration state decides whether backups are
 * scheduled.
 */
package app.di.login

import app.auth.AuthInteractor
import app.auth.AuthSession
import app.backup.scheduler.BackupScheduler
import app.billing.license.LicenseRepository
import app.consent.QuickAddNotificationController
import app.consent.TaskListWidgetUpdater
import app.data.firestore.FirestoreMigrationStateStore
import app.di.core.DbProvider
import app.injection.misc.RateUsTrigger
import app.injection.services.ReminderInteractor
import javax.inject.Inject

internal class LoginInteractorImpl @Inject constructor(
  private val reminderInteractor: ReminderInteractor,
  private val authInteractor: AuthInteractor,
  private val dbWrapper: DbProvider,
  private val backupScheduler: BackupScheduler,
  private val licenseInteractor: LicenseRepository,
  private val appInitializer: QuickAddNotificationController,
  private val rateUsInteractor: RateUsTrigger,
  private val appWidgetsWrapper: TaskListWidgetUpdater,
  private val migrationStateStore: FirestoreMigrationStateStore,
  private val session: AuthSession
) : LoginInteractor {

  override suspend fun logout() {
    // Scheduled reminders and backups are cancelled and the database closed before the auth
    // logout, then widgets refresh and quick-add is disabled for the signed-out state.
    reminderInteractor.cancelAll()
    backupScheduler.cancel()
    dbWrapper.close()
    authInteractor.logout()
    appWidgetsWrapper.updateWidgets()
    appInitializer.disable()
  }

  override suspend fun afterLogin() {
    // The database is closed first, as in logout, before any post-login step runs.
    dbWrapper.close()
    // Backups are scheduled only while the current user's Firestore migration is unfinished.
    if (!migrationStateStore.isMigrationFinished(session.userId)) {
      backupScheduler.schedule()
    }
    reminderInteractor.scheduleAll()
    licenseInteractor.consume()
    rateUsInteractor.onLogin()
    appWidgetsWrapper.updateWidgets()
    appInitializer.enable()
  }
}
