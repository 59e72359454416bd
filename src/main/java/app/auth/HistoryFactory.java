package app.auth;

import app.consent.AppSettings;

/**
 * Builds a SettingsAuthSession backed by AppSettings, with one new instance per get() call.
 */
public final class HistoryFactory implements q.a.a {

    public final q.a.a<AppSettings> appSettingsProvider;

    public HistoryFactory(q.a.a<AppSettings> historyProvider) {
        this.appSettingsProvider = historyProvider;
    }

    @Override
    public Object get() {
        AppSettings appSettings = appSettingsProvider.get();
        return new SettingsAuthSession(appSettings);
    }
}
