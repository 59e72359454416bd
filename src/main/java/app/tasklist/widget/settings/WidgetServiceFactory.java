package app.tasklist.widget.settings;

import com.rentelix.android.todoapp.App;

public final class WidgetServiceFactory implements q.a.a {
    public final q.a.a<App> appProvider;

    public WidgetServiceFactory(q.a.a<App> appProvider) {
        this.appProvider = appProvider;
    }

    @Override // q.a.a
    public Object get() {
        // Builds a new WidgetListPreferences from the App on each call.
        return new WidgetListPreferences(this.appProvider.get());
    }
}
