/*
 * Builds the app's object graph by hand with Dagger's DoubleCheck and SetFactory. The constructor
 * creates every app-wide Provider once, in dependency order, and wraps most of them in DoubleCheck
 * so that one instance is cached per component. The inject methods copy provider results into
 * fields of broadcast receivers, the widget and its service. The inner component classes build
 * per-screen view-model factories from those same shared providers. MainComponent adds a few
 * providers cached per MainComponent instance and hands out nested screen components, which read
 * everything else from the enclosing instances.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import app.about.AboutFragment;
import app.about.licenses.OpenLicensesFragment;
import app.about.licenses.OpenLicensesViewModelFactory;
import app.analytics.AnalyticsLogger;
import app.analytics.ConfigurableFactory;
import app.analytics.ContextFactory;
import app.analytics.EventLogger;
import app.analytics.EventTracker;
import app.analytics.FirebaseTracker;
import app.auth.AuthInteractor;
import app.auth.AuthManager;
import app.auth.AuthSession;
import app.auth.CompositeFactory;
import app.auth.DataFactory;
import app.auth.HistoryFactory;
import app.auth.SettingsAuthSession;
import app.auth.firestore.StoreFactory;
import app.backup.BackupInfoViewModelFactory;
import app.backup.BackupRepository;
import app.backup.FileBackupRepository;
import app.backup.provider.BackupService;
import app.backup.scheduler.BackupScheduler;
import app.billing.google.EntityFactory;
import app.billing.google.GoogleBillingService;
import app.billing.google.GooglePurchasesDaoImpl;
import app.billing.license.LicenseInteractorImpl;
import app.billing.license.LicenseRepository;
import app.billing.license.ViewModelFactory;
import app.license.pricing.PurchaseViewModelFactory;
import app.billing.token.Token;
import app.collection.options.TaskListMenuOptionsViewModelFactory;
import app.consent.AdsIntervalProvider;
import app.consent.AppNotificationManager;
import app.consent.AppNotificationManagerImpl;
import app.consent.AppSettings;
import app.consent.AppWrapperFactory;
import app.consent.ContextWrapperFactory;
import app.consent.DataCollectionController;
import app.consent.EmailFeedbackSender;
import app.consent.FeedbackSender;
import app.consent.HandlerFactory;
import app.consent.LocalAppSettings;
import app.consent.LocaleProvider;
import app.consent.NotifierFactory;
import app.consent.PreferenceStore;
import app.consent.QuickAddNotificationController;
import app.consent.QuickAddNotificationHandler;
import app.consent.ReceiverFactory;
import app.consent.ServiceHelperFactory;
import app.consent.SessionManagerFactory;
import app.consent.StorageHelperFactory;
import app.consent.TaskListWidgetUpdater;
import app.consent.UserPreferencesStore;
import app.consent.ViewStateFactory;
import app.data.firestore.AppDependencyFactory;
import app.data.firestore.AppVersionTracker;
import app.data.firestore.ApplicationComponentFactory;
import app.data.firestore.FirestoreDaos;
import app.data.firestore.FirestoreMigration;
import app.data.firestore.FirestoreMigrationStateStore;
import app.data.firestore.TaskManagerFactory;
import app.data.firestore.TaskRepositoryFactory;
import app.data.firestore.VersionInitializer;
import app.data.firestore2.FirestoreSessionRepository;
import app.data.firestore2.FirestoreSessionRepositoryFactory;
import app.di.cache.AppUpdateController;
import app.di.cache.CacheFactory;
import app.di.cache.UpdateController;
import app.di.config.DependencyFactory;
import app.di.config.DiscountPolicy;
import app.di.config.DiscountPolicyImpl;
import app.di.core.CoreServiceFactory;
import app.di.core.DbProvider;
import app.di.login.LoginInteractor;
import app.di.login.LoginInteractorImpl;
import app.di.login.LoginFragment;
import app.di.login.LoginSubcomponent;
import app.di.login.LoginViewModelFactory;
import app.di.login.ScreenDependencyFactory;
import app.di.navigation.BottomNavigationViewModelFactory;
import app.di.search.SearchViewModelFactory;
import app.di.testing.DataSourceFactory;
import app.di.testing.EspressoDetectorFactory;
import app.di.testing.ModuleStub;
import app.di.testing.ResourceProviderFactory;
import app.feature.remote.FeatureManager;
import app.feature.remote.FeatureManager2;
import app.feature.remote.SecondModule;
import app.feature.task.completed.CompletedTaskListViewModelProvider;
import app.feature.tags.editor.TagEditorViewModelFactory;
import app.feature.tags.list.TagListViewModelFactory;
import app.injection.data.TagRepository;
import app.injection.data.TagRepositoryFactory;
import app.injection.data.TagRepositoryImpl;
import app.injection.data.tag.FirestoreTagDao;
import app.injection.data.tag.TagDatabaseFactory;
import app.injection.misc.RateUsTrigger;
import app.injection.misc.RateUsTriggerImpl;
import app.injection.myday.MyDayTaskListViewModelFactory;
import app.injection.providers.InAppReviewRepository;
import app.injection.providers.SingletonFactory;
import app.injection.services.NotificationReminderAction;
import app.injection.services.ReminderInteractor;
import app.injection.services.ReminderInteractorImpl;
import app.injection.services.ReminderScheduler;
import app.injection.services.ReminderWorkerFactory;
import app.injection.services.ServiceFactory;
import app.injection.settings.PreferenceViewModelFactory;
import app.main.AppNavigator;
import app.task.data.ContextStorageProvider;
import app.task.data.FirestoreTaskDao;
import app.task.data.LocalTaskRepository;
import app.task.data.TaskRepository;
import app.task.data.TaskStorageProvider;
import app.task.detail.DetailItem;
import app.task.detail.TaskDetailViewModelProvider;
import app.task.domain.CompleteTaskUseCase;
import app.task.domain.CompleteTaskUseCaseImpl;
import app.task.domain.RepositoryProvider;
import app.task.domain.QuickAddNotifier;
import app.task.domain.TaskChangeListener;
import app.task.domain.SaveTaskUseCase;
import app.task.domain.SaveTaskUseCaseImpl;
import app.task.domain.TaskServiceProvider;
import app.task.domain.TaskSyncProvider;
import app.task.main.TaskMainViewModelProvider;
import app.task.main.ViewState;
import app.task.order.TaskListOrderViewModelProvider;
import app.tasklist.actions.ListItemMarker;
import app.tasklist.actions.TaskListViewModelFactory;
import app.tasklist.creator.CreatorComponent;
import app.tasklist.creator.TaskListCreatorViewModelFactory;
import tasklist.data.FirestoreTaskListDao;
import tasklist.data.FirestoreTaskListDaoFactory;
import tasklist.data.TaskListRepository;
import tasklist.data.LocalTaskListRepositoryFactory;
import tasklist.data.LocalTaskListRepository;
import app.tasklist.rename.RenameCollectionViewModelFactory;
import app.tasklist.rename.RenameComponent;
import app.tasklist.widget.settings.WidgetChooseTaskListViewModelFactory;
import app.tasklist.widget.settings.WidgetListPreferences;
import app.tasklist.widget.settings.WidgetServiceFactory;
import app.tasklist.widget.settings.WidgetSettingsCallback;
import app.tasklist.widget.settings.WidgetSettingsFragment;
import app.tasks.settings.ScheduleControl;
import app.tasks.settings.ScheduleControlFactory;
import app.tasks.settings.ScheduleControlImpl;
import app.tasklist.widget.TaskListWidgetDataLoader;
import app.undo2.UndoViewModelFactory;

import com.google.common.collect.ImmutableMap;
import com.rentelix.android.todoapp.App;
import com.rentelix.android.todoapp.BootBroadcast;
import com.rentelix.android.todoapp.MainActivity;
import com.rentelix.android.todoapp.UpdateBroadcast;
import com.rentelix.android.todoapp.feature.about.license.OpenLicensesViewModel;
import com.rentelix.android.todoapp.feature.backup.BackupInfoViewModel;
import com.rentelix.android.todoapp.feature.license.purchasing.PurchaseViewModel;
import com.rentelix.android.todoapp.feature.login.LoginViewModel;
import com.rentelix.android.todoapp.feature.myday.MyDayTaskListFragment;
import com.rentelix.android.todoapp.feature.myday.MyDayTaskListViewModel;
import com.rentelix.android.todoapp.feature.navigation.BottomNavigationViewModel;
import com.rentelix.android.todoapp.feature.search.SearchViewModel;
import com.rentelix.android.todoapp.feature.settings.PreferenceFragment;
import com.rentelix.android.todoapp.feature.settings.PreferenceViewModel;
import com.rentelix.android.todoapp.feature.tags.editor.TagEditorViewModel;
import com.rentelix.android.todoapp.feature.tags.list.TagListViewModel;
import com.rentelix.android.todoapp.feature.task.completed.CompletedTaskListViewModel;
import com.rentelix.android.todoapp.feature.task.list.widget.TaskListWidget;
import com.rentelix.android.todoapp.feature.task.list.widget.TaskListWidgetRemoteViewService;
import com.rentelix.android.todoapp.feature.task.detail.TaskDetailViewModel;
import com.rentelix.android.todoapp.feature.task.list.TaskListViewModel;
import com.rentelix.android.todoapp.feature.task.list.creator.TaskListCreatorViewModel;
import com.rentelix.android.todoapp.feature.task.list.options.TaskListMenuOptionsViewModel;
import com.rentelix.android.todoapp.feature.task.list.order.TaskListOrderViewModel;
import com.rentelix.android.todoapp.feature.task.list.rename.RenameCollectionViewModel;
import com.rentelix.android.todoapp.feature.task.list.widget.settings.WidgetActivity;
import com.rentelix.android.todoapp.feature.task.list.widget.settings.WidgetChooseTaskListViewModel;
import com.rentelix.android.todoapp.feature.task.main.TaskMainViewModel;

import java.util.Set;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.SetFactory;

/**
 * Holds the app-wide providers and creates the screen-level components.
 */
public final class DaggerAppComponent implements AppComponent {

    /**
     * Every field holds a Provider rather than an instance and is assigned once in the
     * constructor. Inject methods and inner components read it later through get(). Several
     * bindings keep two fields, the raw factory and its DoubleCheck-wrapped form; only the wrapped
     * one caches.
     */
    public Provider<FeatureManager> featureManager;
    /**
     * Built from the module's app holder and cached. Most context-dependent factories below
     * receive this provider.
     */
    public Provider<Context> appContext;
    public Provider<LocalAppSettings> localAppSettings;
    public Provider<AppSettings> appSettings;
    /**
     * The raw factory is kept in its own field next to the cached scheduleControl. Consumers in
     * this class read scheduleControl, and MainActivity receives it as its themeManager.
     */
    public Provider<ScheduleControlImpl> scheduleControlImpl;
    public Provider<ScheduleControl> scheduleControl;
    public Provider<AppNotificationManagerImpl> appNotificationManagerImpl;
    public Provider<AppNotificationManager> appNotificationManager;
    public Provider<SettingsAuthSession> settingsAuthSession;
    public Provider<AuthSession> authSession;
    /**
     * The factory is typed as QuickAddNotifier but cached under the TaskChangeListener field
     * below, so SessionManagerFactory receives the cached TaskChangeListener view.
     */
    public Provider<QuickAddNotifier> quickAddNotifierProvider;
    public Provider<TaskChangeListener> taskChangeListenerProvider;
    /**
     * Not wrapped in DoubleCheck. The three DAO providers that follow all take this same provider,
     * and provideFirestoreSessionRepository builds an instance directly instead.
     */
    public Provider<FirestoreSessionRepository> firestoreSessionRepository;
    public Provider<FirestoreTagDao> firestoreTagDao;
    public Provider<FirestoreTaskListDao> firestoreTaskListDao;
    public Provider<FirestoreTaskDao> firestoreTaskDao;
    /**
     * A second app-level handle, typed as Application and taken from a different module factory
     * than appContext. FirestoreMigrationStateStore, through both its factory and provideAppStore,
     * uses this one.
     */
    public Provider<Application> applicationContext;
    public Provider<FirestoreMigrationStateStore> firestoreMigrationStateStore;
    public Provider<DbProvider> dbProvider;
    public Provider<LocalTaskRepository> localTaskRepository;
    public Provider<TaskRepository> taskRepository;
    public Provider<LocalTaskListRepository> taskListRepositoryImpl;
    public Provider<TaskListRepository> taskListRepository;
    public Provider<AdsIntervalProvider> adsIntervalProvider;
    public Provider<VersionInitializer> versionInitializer;
    public Provider<AppVersionTracker> appVersionTracker;
    public Provider<App> appProvider;
    public Provider<TaskListWidgetUpdater> taskListWidgetUpdater;
    public Provider<UserPreferencesStore> userPreferencesStore;
    public Provider<PreferenceStore> preferenceStore;
    public Provider<TagRepositoryImpl> tagRepositoryImpl;
    public Provider<TagRepository> tagRepository;
    public Provider<ReminderScheduler> reminderScheduler;
    public Provider<ReminderInteractorImpl> reminderInteractorImpl;
    public Provider<ReminderInteractor> reminderInteractor;
    public Provider<CompleteTaskUseCaseImpl> completeTaskUseCaseImpl;
    public Provider<CompleteTaskUseCase> completeTaskUseCase;
    public Provider<RateUsTriggerImpl> rateUsTriggerImpl;
    public Provider<RateUsTrigger> rateUsTrigger;
    public Provider<FileBackupRepository> fileBackupRepository;
    public Provider<BackupRepository> backupRepository;
    /**
     * Cicerone navigation types. Both are cached, so MainActivity and every screen's view-model
     * factory read the same NavigatorHolder and Router instances from this component.
     */
    public Provider<ru.terrakok.cicerone.NavigatorHolder> navigatorHolderProvider;
    public Provider<ru.terrakok.cicerone.Router> navigator;
    public Provider<AuthManager> authManager;
    public Provider<AuthInteractor> authInteractor;
    public Provider<BackupScheduler> backupScheduler;
    public Provider<GooglePurchasesDaoImpl> googlePurchasesDao;
    public Provider<GoogleBillingService> googleBillingService;
    public Provider<FeatureManager2> featureManager2;
    public Provider<FirebaseTracker> firebaseTracker;
    public Provider<EventTracker> eventTracker;
    /**
     * A multibound set of trackers, built by SetFactory, that ConfigurableFactory consumes in
     * place of a single tracker.
     */
    public Provider<Set<EventTracker>> eventTrackers;
    public Provider<AnalyticsLogger> analyticsLogger;
    public Provider<EventLogger> eventLogger;
    public Provider<LicenseInteractorImpl> licenseInteractor;
    public Provider<LicenseRepository> licenseRepository;
    public Provider<DataCollectionController> dataCollectionController;
    public Provider<QuickAddNotificationHandler> quickAddNotificationHandler;
    public Provider<QuickAddNotificationController> quickAddNotificationController;
    public Provider<LoginInteractorImpl> loginInteractorImpl;
    public Provider<LoginInteractor> loginInteractor;
    public Provider<LocaleProvider> localeProvider;
    public Provider<EmailFeedbackSender> emailFeedbackSender;
    public Provider<FeedbackSender> feedbackSender;
    public Provider<SaveTaskUseCaseImpl> saveTaskUseCaseImpl;
    public Provider<SaveTaskUseCase> saveTaskUseCase;
    public Provider<NotificationReminderAction> notificationReminderAction;
    public Provider<FirestoreDaos> firestoreDaos;
    public Provider<FirestoreMigration> firestoreMigration;
    /**
     * Raw factory with no cache. TaskListWidget and WidgetChooseTaskListComponent both take it
     * directly.
     */
    public Provider<WidgetListPreferences> widgetListPreferences;

    /**
     * The unchecked and rawtypes warnings come from the raw (Provider) casts. Those casts store an
     * implementation-typed factory as an interface-typed provider, and generics do not check them.
     * Each provider must be assigned before any later line passes it on, because the Java argument
     * is read at that moment. Moving a line above its dependencies would hand a factory a null
     * provider.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public DaggerAppComponent(AppModule module, ModuleStub debugModule, SubcomponentArgs subcomponentArgs) {

        // SecondModule's holder supplies this binding. DoubleCheck makes the first get() create
        // the value and later calls return that same object.
        featureManager = DoubleCheck.provider(SecondModule.Holder.INSTANCE);
        appContext = DoubleCheck.provider(new AppHolderFactory(module));

        // The factory is kept raw, and appSettings caches its result as AppSettings. Later
        // factories take appSettings, so they share one settings object.
        localAppSettings = new ContextWrapperFactory(appContext);
        appSettings = DoubleCheck.provider((Provider) localAppSettings);

        // Needs appSettings already assigned above; the cached scheduleControl is what
        // MainActivity receives.
        scheduleControlImpl = new ScheduleControlFactory(appSettings);
        scheduleControl = DoubleCheck.provider((Provider) scheduleControlImpl);

        // The notification manager is built from the context alone. It is cached so that the
        // quick-add notifier, the complete-task use case and the quick-add handler all share it.
        appNotificationManagerImpl = new StorageHelperFactory(appContext);
        appNotificationManager = DoubleCheck.provider((Provider) appNotificationManagerImpl);

        // The session is derived from the cached settings. Most providers below take authSession,
        // so it must stay this early in the constructor.
        settingsAuthSession = new HistoryFactory(appSettings);
        authSession = DoubleCheck.provider((Provider) settingsAuthSession);

        // Takes appContext, appNotificationManager, appSettings and authSession, which are the
        // four providers built so far that this factory needs.
        quickAddNotifierProvider = new RepositoryProvider(appContext, appNotificationManager, appSettings, authSession);
        taskChangeListenerProvider = DoubleCheck.provider((Provider) quickAddNotifierProvider);

        firestoreSessionRepository = new FirestoreSessionRepositoryFactory(authSession);
        // The tag, task-list and task DAO factories all receive the same unwrapped
        // session-repository provider. Any caching of that repository is left to the factories
        // themselves.
        firestoreTagDao = new TagDatabaseFactory(firestoreSessionRepository);
        firestoreTaskListDao = new FirestoreTaskListDaoFactory(firestoreSessionRepository);
        firestoreTaskDao = new TaskStorageProvider(firestoreSessionRepository);

        // The raw cast stores the module's application factory as Provider<Application>.
        // DoubleCheck then caches the instance it yields.
        applicationContext = DoubleCheck.provider((Provider) new AppSingletonFactory(module));
        // Left uncached here. dbProvider, the login interactor and firestoreMigration each receive
        // this same raw provider, while provideAppStore builds its own instance with new.
        firestoreMigrationStateStore = new ApplicationComponentFactory(applicationContext, featureManager);

        // One cached DbProvider backs the local task, task-list and tag repositories, the backup
        // repository, the login interactor and the Firestore DAO bundle. It needs authSession,
        // appContext, the three DAOs and the migration store, all of which are assigned above.
        dbProvider = DoubleCheck.provider(new CoreServiceFactory(authSession, appContext, firestoreTagDao,
                firestoreTaskListDao, firestoreTaskDao, firestoreMigrationStateStore));

        // The task repository combines the context with the shared DbProvider. It is cached as
        // TaskRepository so the reminder, complete and save use cases all see one repository.
        localTaskRepository = new ContextStorageProvider(appContext, dbProvider);
        taskRepository = DoubleCheck.provider((Provider) localTaskRepository);

        // The task-list repository needs only dbProvider, and its cached interface form is what
        // the widgets and most screens read.
        taskListRepositoryImpl = new LocalTaskListRepositoryFactory(dbProvider);
        taskListRepository = DoubleCheck.provider((Provider) taskListRepositoryImpl);

        // The raw cast turns HandlerFactory's singleton holder into the AdsIntervalProvider
        // binding. The version initializer on the next line depends on it.
        adsIntervalProvider = DoubleCheck.provider((Provider) HandlerFactory.InstanceHolder.INSTANCE);
        versionInitializer = new AppDependencyFactory(adsIntervalProvider, appSettings);
        appVersionTracker = DoubleCheck.provider((Provider) versionInitializer);

        // The App instance comes from the module. The widget updater, the widget preferences and
        // MainComponent's CacheFactory all read this cached provider.
        appProvider = DoubleCheck.provider((Provider) new ApplicationFactory(module));
        // Not cached. The login interactor receives this raw provider.
        taskListWidgetUpdater = new AppWrapperFactory(appProvider);

        // User preferences depend on the context and the session. preferenceStore caches them for
        // settings, login, the discount policy and several view models.
        userPreferencesStore = new NotifierFactory(appContext, authSession);
        preferenceStore = DoubleCheck.provider((Provider) userPreferencesStore);

        // The tag repository sits on the same DbProvider as the task and task-list repositories.
        tagRepositoryImpl = new TagRepositoryFactory(dbProvider);
        tagRepository = DoubleCheck.provider((Provider) tagRepositoryImpl);

        // The reminder scheduler comes from the module's alarm factory and is cached.
        // ServiceFactory then pairs it with taskRepository.
        reminderScheduler = DoubleCheck.provider((Provider) new AlarmReminderSchedulerFactory(module, appContext));
        reminderInteractorImpl = new ServiceFactory(taskRepository, reminderScheduler);
        reminderInteractor = DoubleCheck.provider((Provider) reminderInteractorImpl);

        // Completing a task needs the task repository, the reminder interactor and the
        // notification manager, so this line must follow all three.
        completeTaskUseCaseImpl = new TaskServiceProvider(taskRepository, reminderInteractor, appNotificationManager);
        completeTaskUseCase = DoubleCheck.provider((Provider) completeTaskUseCaseImpl);

        // The fully qualified name tells this DataSourceFactory apart from the imported
        // app.di.testing.DataSourceFactory used two statements below. This one yields
        // RateUsTrigger from appSettings.
        rateUsTriggerImpl = new app.injection.misc.DataSourceFactory(appSettings);
        rateUsTrigger = DoubleCheck.provider((Provider) rateUsTriggerImpl);

        // The debugModule argument supplies the file backup repository through
        // EspressoDetectorFactory. backupRepository then wraps it together with dbProvider and
        // appContext.
        fileBackupRepository = DoubleCheck.provider(new EspressoDetectorFactory(debugModule, appContext));
        backupRepository = DoubleCheck.provider(
                (Provider) new DataSourceFactory(debugModule, dbProvider, appContext, fileBackupRepository));

        navigatorHolderProvider = DoubleCheck.provider(new CiceroneNavigatorHolderFactory(module));
        navigator = DoubleCheck.provider(new RouterFactory(module));

        // The auth manager comes from DataFactory's singleton holder and is cached. MainActivity
        // receives it directly, and CompositeFactory receives it as a provider.
        authManager = DoubleCheck.provider(DataFactory.SingletonHolder.instance);
        // A local variable that only this constructor sees. The same StoreFactory instance goes to
        // authInteractor here and to firestoreMigration at the end.
        StoreFactory storeFactory = StoreFactory.SingletonHolder.instance;
        // Not wrapped in DoubleCheck. The login interactor and LoginViewModelFactory both receive
        // this raw provider.
        authInteractor = new CompositeFactory(authManager, storeFactory, authSession, featureManager);

        // The debugModule also supplies the backup scheduler, and the login interactor takes it.
        backupScheduler = DoubleCheck.provider((Provider) new ResourceProviderFactory(debugModule, appContext));

        // The purchases DAO factory is kept raw. googleBillingService caches it, and the license
        // interactor and MainActivity read the cached one.
        googlePurchasesDao = new EntityFactory(appContext, featureManager);
        googleBillingService = DoubleCheck.provider((Provider) googlePurchasesDao);

        // The fully qualified name is needed because this package has its own AppModule type, the
        // constructor's first parameter. featureManager2 is a separate binding from
        // featureManager.
        featureManager2 = DoubleCheck.provider(app.feature.remote.AppModule.Holder.INSTANCE);

        firebaseTracker = new ContextFactory(appContext);
        eventTracker = DoubleCheck.provider((Provider) firebaseTracker);
        // The builder arguments mean one single-value provider and no collection providers. Each
        // get() on the set collects eventTracker's cached value.
        eventTrackers = SetFactory.<EventTracker>builder(1, 0).addProvider(eventTracker).build();

        // The analytics logger takes the tracker set plus the session, and eventLogger caches it
        // for screens and MainActivity.
        analyticsLogger = new ConfigurableFactory(authSession, eventTrackers);
        eventLogger = DoubleCheck.provider((Provider) analyticsLogger);

        // The license interactor depends on the session, the billing service, featureManager2 and
        // the logger. licenseRepository is its cached interface form.
        licenseInteractor = new ViewModelFactory(authSession, googleBillingService, featureManager2, eventLogger);
        licenseRepository = DoubleCheck.provider((Provider) licenseInteractor);

        dataCollectionController = new ViewStateFactory(eventLogger, authSession);

        // Takes the cached TaskChangeListener view of the quick-add notifier along with the
        // uncached data-collection controller.
        quickAddNotificationHandler = new SessionManagerFactory(authSession, dataCollectionController,
                taskChangeListenerProvider, appNotificationManager);
        quickAddNotificationController = DoubleCheck.provider((Provider) quickAddNotificationHandler);

        // The login interactor takes ten providers, and each is assigned earlier in this
        // constructor. It is cached as loginInteractor for MainActivity and LoginViewModelFactory.
        loginInteractorImpl = new ScreenDependencyFactory(reminderInteractor, authInteractor, dbProvider,
                backupScheduler, licenseRepository, quickAddNotificationController, rateUsTrigger,
                taskListWidgetUpdater, firestoreMigrationStateStore, authSession);
        loginInteractor = DoubleCheck.provider((Provider) loginInteractorImpl);

        // Not cached here. The feedback sender, the widget service, the backup screen and several
        // view models read this raw provider.
        localeProvider = new ReceiverFactory(appContext);

        emailFeedbackSender = new ServiceHelperFactory(appContext, authSession, featureManager, localeProvider);
        feedbackSender = DoubleCheck.provider((Provider) emailFeedbackSender);

        // Saving a task uses only the task repository and the reminder interactor.
        saveTaskUseCaseImpl = new TaskSyncProvider(taskRepository, reminderInteractor);
        saveTaskUseCase = DoubleCheck.provider((Provider) saveTaskUseCaseImpl);

        // An uncached factory for the reminder action, handed to TaskDetailViewModelProvider.
        // provideNotificationReminderAction builds the same type directly from cached values.
        notificationReminderAction = new ReminderWorkerFactory(appContext, taskRepository, taskListRepository,
                tagRepository, authSession);

        // Groups the shared DbProvider with the three Firestore DAO providers for use by
        // firestoreMigration.
        firestoreDaos = new TaskManagerFactory(dbProvider, firestoreTaskDao, firestoreTaskListDao, firestoreTagDao);

        // The migration takes the local StoreFactory, the session, backups, the DAO bundle,
        // preferences and the migration store. It is left uncached, and LoginComponent and
        // TaskMainComponent receive this raw provider.
        firestoreMigration = new TaskRepositoryFactory(storeFactory, authSession, backupRepository, firestoreDaos,
                preferenceStore, firestoreMigrationStateStore);

        widgetListPreferences = new WidgetServiceFactory(appProvider);
    }

    /**
     * Builds a new repository on every call around the cached session, skipping the factory field
     * of the same type.
     */
    public final FirestoreSessionRepository provideFirestoreSessionRepository() {
        return new FirestoreSessionRepository(authSession.get());
    }

    /**
     * Each call creates a new store from the cached application and featureManager.
     * openPreferences relies on this method, so that fragment does not get the store held by
     * dbProvider's dependency chain.
     */
    public final FirestoreMigrationStateStore provideAppStore() {
        return new FirestoreMigrationStateStore(applicationContext.get(), featureManager.get());
    }

    /**
     * Reads all five dependencies from their cached providers and constructs a new action with new
     * on every call.
     */
    public final NotificationReminderAction provideNotificationReminderAction() {
        return new NotificationReminderAction(
                appContext.get(),
                taskRepository.get(),
                taskListRepository.get(),
                tagRepository.get(),
                authSession.get()
        );
    }

    /**
     * Reminders are scheduled again after a boot only for a signed-in session.
     */
    public void inject(BootBroadcast receiver) {
        // Both values are the component's cached instances, assigned straight into the receiver's
        // fields.
        receiver.reminderInteractor = reminderInteractor.get();
        receiver.session = authSession.get();
    }

    /**
     * The update receiver also gets the rate-us trigger, and all three values are cached app-wide.
     */
    public void inject(UpdateBroadcast receiver) {
        receiver.reminderInteractor = reminderInteractor.get();
        receiver.rateUsInteractor = rateUsTrigger.get();
        receiver.session = authSession.get();
    }

    /**
     * The widget takes its list repository, completion use case and session from cached providers.
     * widgetListPreferences is uncached here.
     */
    public void inject(TaskListWidget widget) {
        widget.listRepository = taskListRepository.get();
        widget.widgetSettingsStorage = widgetListPreferences.get();
        widget.completeTaskUseCase = completeTaskUseCase.get();
        widget.session = authSession.get();
    }

    /**
     * Each service gets its own loader, whose list id it sets per request.
     */
    public void inject(TaskListWidgetRemoteViewService service) {
        // The loader is built here with new from the cached task and tag repositories instead of
        // from a provider field.
        service.taskListWidgetDataLoader = new TaskListWidgetDataLoader(taskRepository.get(), tagRepository.get());
        service.localeProvider = localeProvider.get();
    }

    /**
     * Non-static, so it can only be created through a DaggerAppComponent instance, and it reads
     * that instance's providers directly.
     */
    public final class WidgetChooseTaskListComponent implements WidgetSettingsCallback {
        public Provider<WidgetChooseTaskListViewModel> viewModelProvider;

        public WidgetChooseTaskListComponent(SubcomponentArgs subcomponentArgs) {
            // Combines the shared task-list repository with the uncached widget preferences
            // provider.
            viewModelProvider = new WidgetChooseTaskListViewModelFactory(taskListRepository, widgetListPreferences);
        }

        @Override
        public void injectFragment(WidgetSettingsFragment widgetSettingsFragment) {
            // A new single-entry map and factory are built on each injection. The fragment's
            // factory can therefore only hand out WidgetChooseTaskListViewModel.
            widgetSettingsFragment.vmFactory = new UndoViewModelFactory(
                    ImmutableMap.of(WidgetChooseTaskListViewModel.class, viewModelProvider));
        }

        @Override
        public void injectActivity(WidgetActivity activity) {
            // The widget activity receives only the cached session.
            activity.session = authSession.get();
        }

    }

    /**
     * Non-static inner class: every nested screen component is itself an inner class of
     * MainComponent. They reach both MainComponent's own providers and the outer app-wide ones.
     */
    public final class MainComponent implements AppNavigator {

        /**
         * These providers are created per MainComponent instance. Two MainComponents would
         * therefore cache separate update controllers, review repositories and discount policies.
         */
        public Provider<AppUpdateController> appUpdateController;
        public Provider<UpdateController> updateController;
        public Provider<InAppReviewRepository> inAppReviewRepository;
        public Provider<OpenLicensesViewModel> openLicensesViewModelProvider;
        public Provider<MyDayTaskListViewModel> myDayTaskListViewModelProvider;
        public Provider<PreferenceViewModel> preferenceViewModelProvider;
        public Provider<DiscountPolicyImpl> discountPolicyImpl;
        public Provider<DiscountPolicy> discountPolicy;

        /**
         * The suppression covers the raw casts used to cache updateController and discountPolicy.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public MainComponent(SubcomponentArgs subcomponentArgs) {
            // CacheFactory reads the app-wide appProvider, but the DoubleCheck wrapper lives in
            // this MainComponent, so the cache is per MainComponent.
            appUpdateController = new CacheFactory(appProvider);
            updateController = DoubleCheck.provider((Provider) appUpdateController);
            // SingletonFactory's holder instance is cached here per MainComponent, and both
            // MainActivity and TaskMainComponent read it.
            inAppReviewRepository = DoubleCheck.provider(SingletonFactory.SingletonHolder.instance);

            // These locals alias the outer fields. The factories receive the same Provider objects
            // the outer component holds, not copies.
            final Provider<EventLogger> eventLoggerProvider = eventLogger;
            final Provider<ru.terrakok.cicerone.Router> routerProvider = navigator;
            openLicensesViewModelProvider =
                    new OpenLicensesViewModelFactory(routerProvider);

            final Provider<CompleteTaskUseCase> completeTaskUseCaseProvider = completeTaskUseCase;
            final Provider<RateUsTrigger> rateUsTriggerProvider = rateUsTrigger;
            final Provider<TaskRepository> taskRepositoryProvider = taskRepository;
            final Provider<TagRepository> tagRepositoryProvider = tagRepository;
            final Provider<TaskListRepository> taskListRepositoryProvider = taskListRepository;
            final Provider<LocaleProvider> localeProviderProvider = localeProvider;
            // The My Day view model is built from eight providers, and the outer component caches
            // all of them except localeProvider.
            myDayTaskListViewModelProvider =
                    new MyDayTaskListViewModelFactory(
                            eventLoggerProvider,
                            routerProvider,
                            completeTaskUseCaseProvider,
                            rateUsTriggerProvider,
                            taskRepositoryProvider,
                            tagRepositoryProvider,
                            taskListRepositoryProvider,
                            localeProviderProvider);

            final Provider<PreferenceStore> preferenceStoreProvider = preferenceStore;
            // The preferences view model needs the logger, the router and the cached preference
            // store.
            preferenceViewModelProvider =
                    new PreferenceViewModelFactory(
                            eventLoggerProvider,
                            routerProvider,
                            preferenceStoreProvider);

            final Provider<FeatureManager2> featureManagerProvider = featureManager2;
            // The discount policy combines featureManager2 with preferences. Its cache is shared
            // by the task-list creator, the task main screen and the task list components created
            // from this MainComponent.
            discountPolicyImpl = new DependencyFactory(featureManagerProvider, preferenceStoreProvider);
            discountPolicy = DoubleCheck.provider((Provider) discountPolicyImpl);
        }

        /**
         * Each getter that returns a nested component creates a new one on every call. The
         * view-model provider inside it is therefore rebuilt per call, while the providers it
         * wraps stay shared.
         */
        @Override
        public BackupService getBackupService() {
            return new BackupInfoComponent(null);
        }

        @Override
        public CreatorComponent getComponent8() {
            return new TaskListCreatorComponent(null);
        }

        @Override
        public ListItemMarker getListItem() {
            return new TaskListComponent(null);
        }

        @Override
        public app.feature.task.completed.CompletedTaskListComponent getComponent5() {
            return new CompletedTaskListComponent(null);
        }

        /**
         * Builds a new factory on each call, mapping each of the three view-model classes to its
         * provider. Guava's ImmutableMap.of rejects duplicate keys, so the three classes must stay
         * distinct.
         */
        public final UndoViewModelFactory createViewModelFactory() {
            return new UndoViewModelFactory(ImmutableMap.of(
                    OpenLicensesViewModel.class, openLicensesViewModelProvider,
                    MyDayTaskListViewModel.class, myDayTaskListViewModelProvider,
                    PreferenceViewModel.class, preferenceViewModelProvider));
        }

        @Override
        public void openMyDay(MyDayTaskListFragment fragment) {
            // The My Day fragment gets the shared three-entry factory plus the cached logger.
            fragment.vmFactory = createViewModelFactory();
            fragment.analytics = eventLogger.get();
        }

        @Override
        public void openThirdPartyLicenses(OpenLicensesFragment fragment) {
            // The licenses fragment receives only the shared view-model factory.
            fragment.vmFactory = createViewModelFactory();
        }

        @Override
        public app.task.order.TaskListOrderComponent getComponent4() {
            return new TaskListOrderComponent(null);
        }

        @Override
        public Token getToken() {
            return new PurchaseComponent(null);
        }

        @Override
        public app.feature.tags.list.di.TagListComponent getListComponent() {
            return new TagListComponent(null);
        }

        @Override
        public RenameComponent getRenameComponent() {
            return new RenameCollectionComponent(null);
        }

        @Override
        public app.search.di.SearchComponent getComponent() {
            return new SearchComponent(null);
        }

        /**
         * Fills every preference fragment field from a cached provider except the migration store,
         * which provideAppStore creates fresh on each call.
         */
        @Override
        public void openPreferences(PreferenceFragment fragment) {
            fragment.userSettings = preferenceStore.get();
            fragment.appSettings = appSettings.get();
            fragment.router = navigator.get();
            fragment.mailClient = feedbackSender.get();
            fragment.licenseInteractor = licenseRepository.get();
            fragment.firestoreMigrationStateStore = provideAppStore();
            fragment.session = authSession.get();
            fragment.vmFactory = createViewModelFactory();
        }

        @Override
        public LoginSubcomponent getComponent7() {
            return new LoginComponent(null);
        }

        @Override
        public DetailItem getDetailItem() {
            return new TaskDetailComponent(null);
        }

        @Override
        public ViewState getState() {
            return new TaskMainComponent(null);
        }

        @Override
        public void openAbout(AboutFragment fragment) {
            // The about fragment receives the cached session and router.
            fragment.session = authSession.get();
            fragment.router = navigator.get();
            DaggerAppComponent.this.provideAppStore();
        }

        @Override
        public void inject(AboutFragment fragment) {
            // Delegates so that both entry points fill the AboutFragment fields in the same way.
            openAbout(fragment);
        }

        /**
         * Every field receives a cached instance. updateController and inAppReviewRepository are
         * cached per MainComponent; all the others are shared app-wide.
         */
        @Override
        public void inject(MainActivity activity) {
            // The holder and router come from separate cached providers, so the activity and every
            // screen's view model share one Router instance.
            activity.navigatorHolder = navigatorHolderProvider.get();
            activity.router = navigator.get();
            activity.session = authSession.get();
            activity.authManager = authManager.get();
            activity.loginInteractor = loginInteractor.get();
            activity.themeManager = scheduleControl.get();
            activity.taskListRepository = taskListRepository.get();
            activity.purchaseRepository = googleBillingService.get();
            activity.licenseInteractor = licenseRepository.get();
            activity.quickAddNotificationController = quickAddNotificationController.get();
            activity.analytics = eventLogger.get();
            // updateController and inAppReviewRepository are the only two fields whose cache
            // belongs to this MainComponent.
            activity.updateController = updateController.get();
            activity.inAppReviewRepository = inAppReviewRepository.get();
            activity.featureManager = featureManager.get();
        }

        @Override
        public app.di.navigation.BottomNavigationComponent get() {
            return new BottomNavigationComponent(null);
        }

        @Override
        public app.collection.options.TaskListMenuOptionsComponent getComponent2() {
            return new TaskListMenuOptionsComponent(null);
        }

        @Override
        public app.feature.tags.editor.di.TagEditorComponent getEditorComponent() {
            return new TagEditorComponent(null);
        }

        /**
         * The tag list screen needs only the logger, the router and the tag repository.
         */
        public final class TagListComponent implements app.feature.tags.list.di.TagListComponent {
            public Provider<TagListViewModel> viewModelProvider;

            public TagListComponent(SubcomponentArgs subcomponentArgs) {
                viewModelProvider = new TagListViewModelFactory(eventLogger, navigator, tagRepository);
            }
        }

        public final class PurchaseComponent implements Token {
            public Provider<PurchaseViewModel> viewModelProvider;

            public PurchaseComponent(SubcomponentArgs subcomponentArgs) {
                // The purchase screen takes the cached license repository and the router.
                viewModelProvider = new PurchaseViewModelFactory(licenseRepository, navigator);
            }
        }

        public final class TagEditorComponent implements app.feature.tags.editor.di.TagEditorComponent {
            public Provider<TagEditorViewModel> viewModelProvider;

            public TagEditorComponent(SubcomponentArgs subcomponentArgs) {
                // The tag editor screen takes the tag repository and the router.
                viewModelProvider = new TagEditorViewModelFactory(tagRepository, navigator);
            }
        }

        public final class SearchComponent implements app.search.di.SearchComponent {
            public Provider<SearchViewModel> viewModelProvider;

            public SearchComponent(SubcomponentArgs subcomponentArgs) {
                // Search reads the task, tag and task-list repositories, the completion use case,
                // the rate-us trigger, the logger and the router.
                viewModelProvider = new SearchViewModelFactory(eventLogger, rateUsTrigger, taskRepository,
                        tagRepository, taskListRepository, completeTaskUseCase, navigator);
            }
        }

        public final class TaskListMenuOptionsComponent implements app.collection.options.TaskListMenuOptionsComponent {
            public Provider<TaskListMenuOptionsViewModel> viewModelProvider;

            public TaskListMenuOptionsComponent(SubcomponentArgs subcomponentArgs) {
                // The menu options screen depends on nothing but navigation.
                viewModelProvider = new TaskListMenuOptionsViewModelFactory(navigator);
            }
        }

        public final class RenameCollectionComponent implements RenameComponent {
            public Provider<RenameCollectionViewModel> viewModelProvider;

            public RenameCollectionComponent(SubcomponentArgs subcomponentArgs) {
                // Renaming a list goes through the task-list repository, and the router drives
                // navigation.
                viewModelProvider = new RenameCollectionViewModelFactory(taskListRepository, navigator);
            }
        }

        public final class TaskListOrderComponent implements app.task.order.TaskListOrderComponent {
            public Provider<TaskListOrderViewModel> viewModelProvider;

            public TaskListOrderComponent(SubcomponentArgs subcomponentArgs) {
                // Reordering lists uses the same repository and router pair as renaming.
                viewModelProvider = new TaskListOrderViewModelProvider(taskListRepository, navigator);
            }
        }

        public final class CompletedTaskListComponent implements app.feature.task.completed.CompletedTaskListComponent {
            public Provider<CompletedTaskListViewModel> viewModelProvider;

            public CompletedTaskListComponent(SubcomponentArgs subcomponentArgs) {
                // Takes eight app-wide providers, including the license repository, which the
                // other list screens also use.
                viewModelProvider = new CompletedTaskListViewModelProvider(eventLogger, rateUsTrigger, tagRepository,
                        taskListRepository, completeTaskUseCase, licenseRepository, navigator, taskRepository);
            }

            @Override
            public Provider<OpenLicensesViewModel> getOpenLicensesViewModelProvider() {
                // The next three getters return MainComponent's own providers, the same objects
                // that createViewModelFactory puts in its map.
                return openLicensesViewModelProvider;
            }

            @Override
            public Provider<MyDayTaskListViewModel> getMyDayTaskListViewModelProvider() {
                return myDayTaskListViewModelProvider;
            }

            @Override
            public Provider<PreferenceViewModel> getPreferenceViewModelProvider() {
                return preferenceViewModelProvider;
            }

            @Override
            public Provider<CompletedTaskListViewModel> getCompletedTaskListViewModelProvider() {
                // This component's own provider, built in its constructor above.
                return viewModelProvider;
            }
        }

        public final class BottomNavigationComponent implements app.di.navigation.BottomNavigationComponent {
            public Provider<BottomNavigationViewModel> viewModelProvider;

            public BottomNavigationComponent(SubcomponentArgs subcomponentArgs) {
                // Bottom navigation combines the session, feedback sender, router, license
                // repository and logger.
                viewModelProvider = new BottomNavigationViewModelFactory(authSession, feedbackSender, navigator,
                        licenseRepository, eventLogger);
            }
        }

        public final class LoginComponent implements LoginSubcomponent {
            public Provider<LoginViewModel> viewModelProvider;

            public LoginComponent(SubcomponentArgs subcomponentArgs) {
                // Login takes nine providers, among them the uncached firestoreMigration and the
                // raw featureManager next to the cached login and auth interactors.
                viewModelProvider = new LoginViewModelFactory(navigator, feedbackSender, loginInteractor,
                        authInteractor, eventLogger, firestoreMigration, featureManager, backupRepository,
                        preferenceStore);
            }

            @Override
            public void inject(LoginFragment fragment) {
                // A new single-entry factory is built per injection, so the login fragment's
                // factory can only supply LoginViewModel.
                fragment.vmFactory = new UndoViewModelFactory(ImmutableMap.of(LoginViewModel.class, viewModelProvider));
            }
        }

        public final class BackupInfoComponent implements BackupService {
            public Provider<BackupInfoViewModel> viewModelProvider;

            public BackupInfoComponent(SubcomponentArgs subcomponentArgs) {
                // The backup info screen combines featureManager, the router, the backup
                // repository, the feedback sender, the locale provider and the session.
                viewModelProvider = new BackupInfoViewModelFactory(featureManager, navigator, backupRepository,
                        feedbackSender, localeProvider, authSession);
            }
        }

        public final class TaskListCreatorComponent implements CreatorComponent {
            public Provider<TaskListCreatorViewModel> viewModelProvider;

            public TaskListCreatorComponent(SubcomponentArgs subcomponentArgs) {
                // Uses this MainComponent's discountPolicy cache together with app-wide providers
                // such as licenseRepository.
                viewModelProvider = new TaskListCreatorViewModelFactory(taskListRepository, navigator,
                        licenseRepository, eventLogger, preferenceStore, discountPolicy, rateUsTrigger);
            }
        }

        public final class TaskMainComponent implements ViewState {
            public Provider<TaskMainViewModel> viewModelProvider;

            public TaskMainComponent(SubcomponentArgs subcomponentArgs) {
                // Takes fourteen providers. Three of them, updateController, inAppReviewRepository
                // and discountPolicy, are cached per MainComponent, and firestoreMigration is
                // uncached.
                viewModelProvider = new TaskMainViewModelProvider(taskListRepository, navigator, taskRepository,
                        preferenceStore, licenseRepository, rateUsTrigger, eventLogger, feedbackSender,
                        discountPolicy, updateController, inAppReviewRepository, appSettings, featureManager,
                        firestoreMigration);
            }
        }

        public final class TaskDetailComponent implements DetailItem {
            public Provider<TaskDetailViewModel> viewModelProvider;

            public TaskDetailComponent(SubcomponentArgs subcomponentArgs) {
                // The detail screen gets the raw notificationReminderAction factory, not the
                // provideNotificationReminderAction method, along with both the save and complete
                // use cases.
                viewModelProvider = new TaskDetailViewModelProvider(eventLogger, featureManager, navigator,
                        taskRepository, taskListRepository, tagRepository, saveTaskUseCase, licenseRepository,
                        notificationReminderAction, localeProvider, rateUsTrigger, completeTaskUseCase);
            }
        }

        public final class TaskListComponent implements ListItemMarker {
            public Provider<TaskListViewModel> viewModelProvider;

            public TaskListComponent(SubcomponentArgs subcomponentArgs) {
                // The task list screen takes appSettings and the per-MainComponent discountPolicy
                // in addition to the repositories and use cases.
                viewModelProvider = new TaskListViewModelFactory(completeTaskUseCase, rateUsTrigger, eventLogger,
                        tagRepository, appSettings, taskListRepository, navigator, taskRepository,
                        licenseRepository, discountPolicy);
            }
        }
    }
}
