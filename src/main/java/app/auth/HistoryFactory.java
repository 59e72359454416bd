/*
 * Wraps the app settings in a SettingsAuthSession, fetching AppSettings from the provider and
 * constructing a fresh session object on each get call.
 */
package app.auth;

import app.consent.AppSettings;

import javax.inject.Provider;

public final class HistoryFactory implements Provider {

    public final Provider<AppSettings> appSettingsProvider;

    public HistoryFactory(Provider<AppSettings> historyProvider) {
        this.appSettingsProvider = historyProvider;
    }

    @Override
    public Object get() {
        AppSettings appSettings = appSettingsProvider.get();
        return new SettingsAuthSession(appSettings);
    }
}
