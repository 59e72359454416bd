/*
 * Creates an AppUpdateController for the App object obtained from the provider, building a new
 * controller each time get is called.
 */
package app.di.cache;

import com.rentelix.android.todoapp.App;

import javax.inject.Provider;

public final class CacheFactory implements Provider {

    public final Provider<App> appProvider;

    public CacheFactory(Provider<App> appProvider) {
        this.appProvider = appProvider;
    }

    @Override
    public Object get() {
        App app = appProvider.get();
        return new AppUpdateController(app);
    }
}
