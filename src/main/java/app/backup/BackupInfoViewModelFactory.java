/*
 * Builds the backup information screen's view model from six dependencies: a FeatureManager, the
 * Router, the BackupRepository, a FeedbackSender, a LocaleProvider and the AuthSession. get
 * resolves each provider in the same order as the BackupInfoViewModel constructor arguments and
 * returns a new view model every time, typed as Object. The factory holds only these final
 * provider fields, so one instance can serve repeated calls.
 */
package app.backup;

import app.feature.remote.FeatureManager;
import app.auth.AuthSession;
import app.consent.FeedbackSender;
import app.consent.LocaleProvider;

import com.rentelix.android.todoapp.feature.backup.BackupInfoViewModel;

import javax.inject.Provider;
import ru.terrakok.cicerone.Router;

public final class BackupInfoViewModelFactory implements Provider {
    public final Provider<FeatureManager> featureManagerProvider;
    public final Provider<Router> routerProvider;
    public final Provider<BackupRepository> backupRepositoryProvider;
    public final Provider<FeedbackSender> feedbackSenderProvider;
    public final Provider<LocaleProvider> localeProviderProvider;
    public final Provider<AuthSession> authSessionProvider;

    /**
     * Arguments are assigned by position to the field of the same type; the parameter names do not
     * describe the values, so call sites must keep this exact order.
     */
    public BackupInfoViewModelFactory(Provider<FeatureManager> backupRepository, Provider<Router> backupContext, Provider<BackupRepository> backupScheduler, Provider<FeedbackSender> backupPreferences, Provider<LocaleProvider> backupNetwork, Provider<AuthSession> backupData) {
        this.featureManagerProvider = backupRepository;
        this.routerProvider = backupContext;
        this.backupRepositoryProvider = backupScheduler;
        this.feedbackSenderProvider = backupPreferences;
        this.localeProviderProvider = backupNetwork;
        this.authSessionProvider = backupData;
    }

    @Override
    public Object get() {
        FeatureManager featureManager = featureManagerProvider.get();
        Router router = routerProvider.get();
        BackupRepository backupRepository = backupRepositoryProvider.get();
        FeedbackSender feedbackSender = feedbackSenderProvider.get();
        LocaleProvider localeProvider = localeProviderProvider.get();
        AuthSession authSession = authSessionProvider.get();
        return new BackupInfoViewModel(featureManager, router, backupRepository, feedbackSender, localeProvider, authSession);
    }
}
