/*
 * Builds a new ScheduleControlImpl from the AppSettings given by its provider on every get().
 * Nothing is cached, so each caller receives its own instance.
 */
package app.tasks.settings;

import app.consent.AppSettings;

import javax.inject.Provider;

public final class ScheduleControlFactory implements Provider {
    public final Provider<AppSettings> settingsProvider;

    public ScheduleControlFactory(Provider<AppSettings> settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    @Override // javax.inject.Provider
    public Object get() {
        return new ScheduleControlImpl(this.settingsProvider.get());
    }
}
