/*
 * Constructs the login screen's LoginViewModel from nine collaborators: navigation, feedback, the
 * login and auth interactors, event logging, Firestore migration, feature management, backup
 * storage and preferences. The factory stores one provider per dependency and, on each get call,
 * asks every provider for its current value before invoking the constructor. Values are fetched in
 * exactly the constructor's argument order, so reordering a field or parameter must be mirrored in
 * both places. The result is returned as Object because the raw Provider interface is implemented.
 */
package app.di.login;

import app.feature.remote.FeatureManager;
import app.analytics.EventLogger;
import app.auth.AuthInteractor;
import app.backup.BackupRepository;
import app.data.firestore.FirestoreMigration;
import app.consent.FeedbackSender;
import app.consent.PreferenceStore;

import com.rentelix.android.todoapp.feature.login.LoginViewModel;

import javax.inject.Provider;
import ru.terrakok.cicerone.Router;

public final class LoginViewModelFactory implements Provider {
    public final Provider<Router> routerProvider;
    public final Provider<FeedbackSender> feedbackSenderProvider;
    public final Provider<LoginInteractor> loginInteractorProvider;
    public final Provider<AuthInteractor> authInteractorProvider;
    public final Provider<EventLogger> eventLoggerProvider;
    public final Provider<FirestoreMigration> firestoreMigrationProvider;
    public final Provider<FeatureManager> featureManagerProvider;
    public final Provider<BackupRepository> backupRepositoryProvider;
    public final Provider<PreferenceStore> preferenceStoreProvider;

    /**
     * Arguments are stored by position; despite names such as loginContext or loginTokens, each
     * one simply fills the field of matching type listed above.
     */
    public LoginViewModelFactory(Provider<Router> loginContext, Provider<FeedbackSender> loginPreferences, Provider<LoginInteractor> loginFactory, Provider<AuthInteractor> loginSession, Provider<EventLogger> loginRepository, Provider<FirestoreMigration> loginAccount, Provider<FeatureManager> loginTokens, Provider<BackupRepository> loginNetwork, Provider<PreferenceStore> loginSettings) {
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
        Router router = routerProvider.get();
        FeedbackSender feedbackSender = feedbackSenderProvider.get();
        LoginInteractor loginInteractor = loginInteractorProvider.get();
        AuthInteractor authInteractor = authInteractorProvider.get();
        EventLogger eventLogger = eventLoggerProvider.get();
        FirestoreMigration firestoreMigration = firestoreMigrationProvider.get();
        FeatureManager featureManager = featureManagerProvider.get();
        BackupRepository backupRepository = backupRepositoryProvider.get();
        PreferenceStore preferenceStore = preferenceStoreProvider.get();
        // If any provider throws, no view model is created and the exception reaches the caller.
        return new LoginViewModel(router, feedbackSender, loginInteractor, authInteractor, eventLogger, firestoreMigration, featureManager, backupRepository, preferenceStore);
    }
}
