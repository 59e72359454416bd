/*
 * Constructs a new WidgetListPreferences from the App supplied by its provider on every get(). No
 * instance is kept between calls.
 */
package app.tasklist.widget.settings;

import com.rentelix.android.todoapp.App;

import javax.inject.Provider;

public final class WidgetServiceFactory implements Provider {
    public final Provider<App> appProvider;

    public WidgetServiceFactory(Provider<App> appProvider) {
        this.appProvider = appProvider;
    }

    @Override // javax.inject.Provider
    public Object get() {
        return new WidgetListPreferences(this.appProvider.get());
    }
}
