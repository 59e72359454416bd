/*
 * Creates LicenseInteractorImpl objects for the dependency graph. Each get() resolves the session,
 * billing service, feature manager and event logger providers and passes their values to a new
 * instance, so no interactor is cached here.
 */
package app.billing.license;

import app.analytics.EventLogger;
import app.auth.AuthSession;
import app.billing.google.GoogleBillingService;
import app.feature.remote.FeatureManager2;

import javax.inject.Provider;

public final class ViewModelFactory implements Provider {
    public final Provider<AuthSession> authSessionProvider;
    public final Provider<GoogleBillingService> billingServiceProvider;
    public final Provider<EventLogger> eventLoggerProvider;
    public final Provider<FeatureManager2> featureManagerProvider;

    /**
     * The parameters come in a different order from the field declarations. get() forwards values
     * in this constructor's order, and that is the order the interactor receives.
     */
    public ViewModelFactory(Provider<AuthSession> authSessionProvider, Provider<GoogleBillingService> billingServiceProvider, Provider<FeatureManager2> featureManagerProvider, Provider<EventLogger> eventLoggerProvider) {
        this.authSessionProvider = authSessionProvider;
        this.billingServiceProvider = billingServiceProvider;
        this.featureManagerProvider = featureManagerProvider;
        this.eventLoggerProvider = eventLoggerProvider;
    }

    @Override // javax.inject.Provider
    public Object get() {
        return new LicenseInteractorImpl(this.authSessionProvider.get(), this.billingServiceProvider.get(), this.featureManagerProvider.get(), this.eventLoggerProvider.get());
    }
}
