package app.di.cache;

import com.rentelix.android.todoapp.App;

public final class CacheFactory implements q.a.a {

    public final q.a.a<App> appProvider;

    public CacheFactory(q.a.a<App> appProvider) {
        this.appProvider = appProvider;
    }

    /**
     * Returns a new AppUpdateController built from the App on every call.
     */
    @Override
    public Object get() {
        App app = appProvider.get();
        return new AppUpdateController(app);
    }
}
