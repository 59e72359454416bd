package app.billing.license;

import app.analytics.EventLogger;
import app.auth.AuthSession;
import app.billing.google.GoogleBillingService;
import app.feature.remote.FeatureManager2;

public final class ViewModelFactory implements q.a.a {
    public final q.a.a<AuthSession> authSessionProvider;
    public final q.a.a<GoogleBillingService> billingServiceProvider;
    public final q.a.a<EventLogger> eventLoggerProvider;
    public final q.a.a<FeatureManager2> featureManagerProvider;

    /**
     * Parameter order is auth, billing, feature manager, event logger. get() forwards them in this
     * same order to LicenseInteractorImpl.
     */
    public ViewModelFactory(q.a.a<AuthSession> authSessionProvider, q.a.a<GoogleBillingService> billingServiceProvider, q.a.a<FeatureManager2> featureManagerProvider, q.a.a<EventLogger> eventLoggerProvider) {
        this.authSessionProvider = authSessionProvider;
        this.billingServiceProvider = billingServiceProvider;
        this.featureManagerProvider = featureManagerProvider;
        this.eventLoggerProvider = eventLoggerProvider;
    }

    @Override // q.a.a
    public Object get() {
        // Each call builds a new interactor from freshly read providers.
        return new LicenseInteractorImpl(this.authSessionProvider.get(), this.billingServiceProvider.get(), this.featureManagerProvider.get(), this.eventLoggerProvider.get());
    }
}
