package app.analytics;

import app.auth.AuthSession;

import java.util.Set;

/**
 * Builds an AnalyticsLogger from the auth session and the tracker set. The set is passed on
 * exactly as the provider returns it.
 */
public final class ConfigurableFactory implements q.a.a {

    public final q.a.a<AuthSession> authSessionProvider;
    public final q.a.a<Set<EventTracker>> trackersProvider;


    public ConfigurableFactory(q.a.a<AuthSession> networkData, q.a.a<Set<EventTracker>> networkInterceptors) {
        this.authSessionProvider = networkData;
        this.trackersProvider = networkInterceptors;
    }

    @Override
    public Object get() {
        AuthSession authSession = authSessionProvider.get();
        Set<EventTracker> trackers = trackersProvider.get();
        return new AnalyticsLogger(authSession, trackers);
    }
}
