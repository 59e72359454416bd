/*
 * Supplies the LoginInteractorImpl used by the login flow, wiring it to ten services: reminders,
 * authentication, the database provider, backup scheduling, licensing, the quick-add notification,
 * the rate-us trigger, the task list widget, Firestore migration state and the auth session. Each
 * get call resolves all ten providers in constructor order and builds a fresh interactor, so any
 * sharing between interactors comes only from what the providers return. The factory keeps only
 * its final provider fields, which are set once in the constructor.
 */
package app.di.login;

import app.auth.AuthInteractor;
import app.auth.AuthSession;
import app.backup.scheduler.BackupScheduler;
import app.billing.license.LicenseRepository;
import app.data.firestore.FirestoreMigrationStateStore;
import app.injection.misc.RateUsTrigger;
import app.injection.services.ReminderInteractor;
import app.consent.QuickAddNotificationController;
import app.consent.TaskListWidgetUpdater;
import app.di.core.DbProvider;

import javax.inject.Provider;

public final class ScreenDependencyFactory implements Provider {
    public final Provider<ReminderInteractor> reminderInteractorProvider;
    public final Provider<AuthInteractor> authInteractorProvider;
    public final Provider<DbProvider> dbProviderProvider;
    public final Provider<BackupScheduler> backupSchedulerProvider;
    public final Provider<LicenseRepository> licenseRepositoryProvider;
    public final Provider<QuickAddNotificationController> quickAddNotificationControllerProvider;
    public final Provider<RateUsTrigger> rateUsTriggerProvider;
    public final Provider<TaskListWidgetUpdater> taskListWidgetUpdaterProvider;
    public final Provider<FirestoreMigrationStateStore> firestoreMigrationStateStoreProvider;
    public final Provider<AuthSession> authSessionProvider;

    /**
     * Parameters are bound by position, not by name: the home-prefixed names do not match the
     * types, so the first argument must be the ReminderInteractor provider and the last the
     * AuthSession provider.
     */
    public ScreenDependencyFactory(Provider<ReminderInteractor> homeRepository, Provider<AuthInteractor> homeSettings, Provider<DbProvider> homeContext, Provider<BackupScheduler> homeCache, Provider<LicenseRepository> homeSession, Provider<QuickAddNotificationController> homeAnalytics, Provider<RateUsTrigger> homeResources, Provider<TaskListWidgetUpdater> homeNetwork, Provider<FirestoreMigrationStateStore> homeStore, Provider<AuthSession> homeData) {
        this.reminderInteractorProvider = homeRepository;
        this.authInteractorProvider = homeSettings;
        this.dbProviderProvider = homeContext;
        this.backupSchedulerProvider = homeCache;
        this.licenseRepositoryProvider = homeSession;
        this.quickAddNotificationControllerProvider = homeAnalytics;
        this.rateUsTriggerProvider = homeResources;
        this.taskListWidgetUpdaterProvider = homeNetwork;
        this.firestoreMigrationStateStoreProvider = homeStore;
        this.authSessionProvider = homeData;
    }

    @Override
    public Object get() {
        // Dependencies are fetched one at a time; a failure in any provider stops the call before
        // later providers are queried or the interactor is built.
        ReminderInteractor reminderInteractor = reminderInteractorProvider.get();
        AuthInteractor authInteractor = authInteractorProvider.get();
        DbProvider dbProvider = dbProviderProvider.get();
        BackupScheduler backupScheduler = backupSchedulerProvider.get();
        LicenseRepository licenseRepository = licenseRepositoryProvider.get();
        QuickAddNotificationController quickAddNotificationController = quickAddNotificationControllerProvider.get();
        RateUsTrigger rateUsTrigger = rateUsTriggerProvider.get();
        TaskListWidgetUpdater taskListWidgetUpdater = taskListWidgetUpdaterProvider.get();
        FirestoreMigrationStateStore firestoreMigrationStateStore = firestoreMigrationStateStoreProvider.get();
        AuthSession authSession = authSessionProvider.get();
        // The concrete implementation is returned as Object, so callers must cast it.
        return new LoginInteractorImpl(reminderInteractor, authInteractor, dbProvider, backupScheduler, licenseRepository, quickAddNotificationController, rateUsTrigger, taskListWidgetUpdater, firestoreMigrationStateStore, authSession);
    }
}
