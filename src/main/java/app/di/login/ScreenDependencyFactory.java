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

/**
 * Produces a LoginInteractorImpl from ten dependencies. The result is typed only as Object, so
 * whoever consumes it must cast, for example to the LoginInteractor that LoginViewModelFactory
 * takes.
 */
public final class ScreenDependencyFactory implements q.a.a {
    public final q.a.a<ReminderInteractor> reminderInteractorProvider;
    public final q.a.a<AuthInteractor> authInteractorProvider;
    public final q.a.a<DbProvider> dbProviderProvider;
    public final q.a.a<BackupScheduler> backupSchedulerProvider;
    public final q.a.a<LicenseRepository> licenseRepositoryProvider;
    public final q.a.a<QuickAddNotificationController> quickAddNotificationControllerProvider;
    public final q.a.a<RateUsTrigger> rateUsTriggerProvider;
    public final q.a.a<TaskListWidgetUpdater> taskListWidgetUpdaterProvider;
    public final q.a.a<FirestoreMigrationStateStore> firestoreMigrationStateStoreProvider;
    public final q.a.a<AuthSession> authSessionProvider;

    /**
     * The home* parameter names don't match their types. Each argument is stored by position into
     * the field of the same order, so callers must follow the field order exactly.
     */
    public ScreenDependencyFactory(q.a.a<ReminderInteractor> homeRepository, q.a.a<AuthInteractor> homeSettings, q.a.a<DbProvider> homeContext, q.a.a<BackupScheduler> homeCache, q.a.a<LicenseRepository> homeSession, q.a.a<QuickAddNotificationController> homeAnalytics, q.a.a<RateUsTrigger> homeResources, q.a.a<TaskListWidgetUpdater> homeNetwork, q.a.a<FirestoreMigrationStateStore> homeStore, q.a.a<AuthSession> homeData) {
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
        // All ten providers are asked on every call, in field order. Each get() therefore builds a
        // new interactor from whatever the providers return at that moment.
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
        // The argument order mirrors the field order and has to match the LoginInteractorImpl
        // constructor.
        return new LoginInteractorImpl(reminderInteractor, authInteractor, dbProvider, backupScheduler, licenseRepository, quickAddNotificationController, rateUsTrigger, taskListWidgetUpdater, firestoreMigrationStateStore, authSession);
    }
}
