package app.di.navigation;

import app.analytics.EventLogger;
import app.auth.AuthSession;
import app.billing.license.LicenseRepository;
import app.consent.FeedbackSender;

import com.rentelix.android.todoapp.feature.navigation.BottomNavigationViewModel;

/**
 * Builds a BottomNavigationViewModel from five providers. The interface is implemented without a
 * type argument, so get() returns Object and callers must cast.
 */
public final class BottomNavigationViewModelFactory implements q.a.a {

    public final q.a.a<AuthSession> authSessionProvider;
    public final q.a.a<FeedbackSender> feedbackSenderProvider;
    public final q.a.a<x.a.a.f> routerProvider;
    public final q.a.a<LicenseRepository> licenseRepositoryProvider;
    public final q.a.a<EventLogger> eventLoggerProvider;

    /**
     * Arguments are stored by position, not by name. The parameter names don't describe what they
     * hold, so callers must pass them in field order.
     */
    public BottomNavigationViewModelFactory(q.a.a<AuthSession> bottomNavRepository, q.a.a<FeedbackSender> preferences, q.a.a<x.a.a.f> resources, q.a.a<LicenseRepository> session, q.a.a<EventLogger> analytics) {
        this.authSessionProvider = bottomNavRepository;
        this.feedbackSenderProvider = preferences;
        this.routerProvider = resources;
        this.licenseRepositoryProvider = session;
        this.eventLoggerProvider = analytics;
    }

    @Override
    public Object get() {
        // Each call asks every provider again and returns a new view model. Nothing is cached
        // here.
        AuthSession authSession = authSessionProvider.get();
        FeedbackSender feedbackSender = feedbackSenderProvider.get();
        x.a.a.f router = routerProvider.get();
        LicenseRepository licenseRepository = licenseRepositoryProvider.get();
        EventLogger eventLogger = eventLoggerProvider.get();
        return new BottomNavigationViewModel(authSession, feedbackSender, router, licenseRepository, eventLogger);
    }
}
