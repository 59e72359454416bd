/*
 * Builds the BottomNavigationViewModel from the AuthSession, a FeedbackSender, the Router, the
 * LicenseRepository and an EventLogger. Every get call reads each of the five providers once, in
 * constructor order, and returns a new view model typed as Object.
 */
package app.di.navigation;

import app.analytics.EventLogger;
import app.auth.AuthSession;
import app.billing.license.LicenseRepository;
import app.consent.FeedbackSender;

import com.rentelix.android.todoapp.feature.navigation.BottomNavigationViewModel;

import javax.inject.Provider;
import ru.terrakok.cicerone.Router;

public final class BottomNavigationViewModelFactory implements Provider {

    public final Provider<AuthSession> authSessionProvider;
    public final Provider<FeedbackSender> feedbackSenderProvider;
    public final Provider<Router> routerProvider;
    public final Provider<LicenseRepository> licenseRepositoryProvider;
    public final Provider<EventLogger> eventLoggerProvider;

    /**
     * Each argument is kept in the field of the same type, by position; names like resources or
     * session do not reflect the stored provider.
     */
    public BottomNavigationViewModelFactory(Provider<AuthSession> bottomNavRepository, Provider<FeedbackSender> preferences, Provider<Router> resources, Provider<LicenseRepository> session, Provider<EventLogger> analytics) {
        this.authSessionProvider = bottomNavRepository;
        this.feedbackSenderProvider = preferences;
        this.routerProvider = resources;
        this.licenseRepositoryProvider = session;
        this.eventLoggerProvider = analytics;
    }

    @Override
    public Object get() {
        AuthSession authSession = authSessionProvider.get();
        FeedbackSender feedbackSender = feedbackSenderProvider.get();
        Router router = routerProvider.get();
        LicenseRepository licenseRepository = licenseRepositoryProvider.get();
        EventLogger eventLogger = eventLoggerProvider.get();
        // Nothing is cached here, so two get calls yield two distinct view models.
        return new BottomNavigationViewModel(authSession, feedbackSender, router, licenseRepository, eventLogger);
    }
}
