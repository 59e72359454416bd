package app.tasks.settings;

import app.consent.AppSettings;

public final class ScheduleControlFactory implements q.a.a {
    public final q.a.a<AppSettings> settingsProvider;

    public ScheduleControlFactory(q.a.a<AppSettings> settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    @Override // q.a.a
    public Object get() {
        // Builds a new instance per call from the current settings provider.
        return new ScheduleControlImpl(this.settingsProvider.get());
    }
}
