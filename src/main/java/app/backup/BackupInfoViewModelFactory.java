package app.backup;

import app.feature.remote.FeatureManager;
import app.auth.AuthSession;
import app.consent.FeedbackSender;
import app.consent.LocaleProvider;

import com.rentelix.android.todoapp.feature.backup.BackupInfoViewModel;

/**
 * Builds a BackupInfoViewModel from six providers, resolving all of them anew on every get() call.
 * The result comes back as Object.
 */
public final class BackupInfoViewModelFactory implements q.a.a {
    public final q.a.a<FeatureManager> featureManagerProvider;
    public final q.a.a<x.a.a.f> routerProvider;
    public final q.a.a<BackupRepository> backupRepositoryProvider;
    public final q.a.a<FeedbackSender> feedbackSenderProvider;
    public final q.a.a<LocaleProvider> localeProviderProvider;
    public final q.a.a<AuthSession> authSessionProvider;

    /**
     * The backup* parameter names don't match their types. Each argument is stored by position, so
     * callers must pass them in field order.
     */
    public BackupInfoViewModelFactory(q.a.a<FeatureManager> backupRepository, q.a.a<x.a.a.f> backupContext, q.a.a<BackupRepository> backupScheduler, q.a.a<FeedbackSender> backupPreferences, q.a.a<LocaleProvider> backupNetwork, q.a.a<AuthSession> backupData) {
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
        x.a.a.f router = routerProvider.get();
        BackupRepository backupRepository = backupRepositoryProvider.get();
        FeedbackSender feedbackSender = feedbackSenderProvider.get();
        LocaleProvider localeProvider = localeProviderProvider.get();
        AuthSession authSession = authSessionProvider.get();
        return new BackupInfoViewModel(featureManager, router, backupRepository, feedbackSender, localeProvider, authSession);
    }
}
