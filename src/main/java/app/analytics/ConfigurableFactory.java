/*
 * Builds an AnalyticsLogger from the current AuthSession and the set of EventTracker instances,
 * both resolved from their providers on each get call.
 */
package app.analytics;

import app.auth.AuthSession;

import java.util.Set;

import javax.inject.Provider;

public final class ConfigurableFactory implements Provider {

    public final Provider<AuthSession> authSessionProvider;
    public final Provider<Set<EventTracker>> trackersProvider;


    public ConfigurableFactory(Provider<AuthSession> networkData, Provider<Set<EventTracker>> networkInterceptors) {
        this.authSessionProvider = networkData;
        this.trackersProvider = networkInterceptors;
    }

    @Override
    public Object get() {
        AuthSession authSession = authSessionProvider.get();
        Set<EventTracker> trackers = trackersProvider.get();
        // Construction happens only after both providers return; an exception from either one
        // aborts the call before any logger exists.
        return new AnalyticsLogger(authSession, trackers);
    }
}
