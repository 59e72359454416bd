package app.di.login;

import app.feature.remote.FeatureManager;
import app.analytics.EventLogger;
import app.auth.AuthInteractor;
import app.backup.BackupRepository;
import app.data.firestore.FirestoreMigration;
import app.consent.FeedbackSender;
import app.consent.PreferenceStore;

import com.rentelix.android.todoapp.feature.login.LoginViewModel;

/**
 * Builds a LoginViewModel from nine providers, one of which supplies the LoginInteractor. get()
 * returns Object, so callers cast.
 */
public final class LoginViewModelFactory implements q.a.a {
    public final q.a.a<x.a.a.f> routerProvider;
    public final q.a.a<FeedbackSender> feedbackSenderProvider;
    public final q.a.a<LoginInteractor> loginInteractorProvider;
    public final q.a.a<AuthInteractor> authInteractorProvider;
    public final q.a.a<EventLogger> eventLoggerProvider;
    public final q.a.a<FirestoreMigration> firestoreMigrationProvider;
    public final q.a.a<FeatureManager> featureManagerProvider;
    public final q.a.a<BackupRepository> backupRepositoryProvider;
    public final q.a.a<PreferenceStore> preferenceStoreProvider;

    /**
     * The login* parameter names don't reflect their types. Assignment is by position, so pass
     * arguments in field order.
     */
    public LoginViewModelFactory(q.a.a<x.a.a.f> loginContext, q.a.a<FeedbackSender> loginPreferences, q.a.a<LoginInteractor> loginFactory, q.a.a<AuthInteractor> loginSession, q.a.a<EventLogger> loginRepository, q.a.a<FirestoreMigration> loginAccount, q.a.a<FeatureManager> loginTokens, q.a.a<BackupRepository> loginNetwork, q.a.a<PreferenceStore> loginSettings) {
        this.routerProvider = loginContext;
        this.feedbackSenderProvider = loginPreferences;
        this.loginInteractorProvider = loginFactory;
        this.authInteractorProvider = loginSession;
        this.eventLoggerProvider = loginRepository;
        this.firestoreMigrationProvider = loginAccount;
        this.featureManagerProvider = loginTokens;
        this.backupRepositoryProvider = loginNetwork;
        this.preferenceStoreProvider = loginSettings;
    }

    @Override
    public Object get() {
        // Each call resolves all nine providers anew and returns a new view model. Nothing is kept
        // between calls.
        x.a.a.f router = routerProvider.get();
        FeedbackSender feedbackSender = feedbackSenderProvider.get();
        LoginInteractor loginInteractor = loginInteractorProvider.get();
        AuthInteractor authInteractor = authInteractorProvider.get();
        EventLogger eventLogger = eventLoggerProvider.get();
        FirestoreMigration firestoreMigration = firestoreMigrationProvider.get();
        FeatureManager featureManager = featureManagerProvider.get();
        BackupRepository backupRepository = backupRepositoryProvider.get();
        PreferenceStore preferenceStore = preferenceStoreProvider.get();
        return new LoginViewModel(router, feedbackSender, loginInteractor, authInteractor, eventLogger, firestoreMigration, featureManager, backupRepository, preferenceStore);
    }
}
