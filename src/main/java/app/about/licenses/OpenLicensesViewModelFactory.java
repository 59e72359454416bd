/*
 * Supplies the view model for the open-source licenses screen, building a new
 * OpenLicensesViewModel from the Router returned by the provider on each get call.
 */
package app.about.licenses;

import com.rentelix.android.todoapp.feature.about.license.OpenLicensesViewModel;

import javax.inject.Provider;
import ru.terrakok.cicerone.Router;

public final class OpenLicensesViewModelFactory implements Provider {

    public final Provider<Router> routerProvider;

    public OpenLicensesViewModelFactory(Provider<Router> licensesContext) {
        this.routerProvider = licensesContext;
    }

    @Override
    public Object get() {
        // The Router is resolved on every call, so it is whatever the injected provider returns at
        // that moment.
        Router router = routerProvider.get();
        return new OpenLicensesViewModel(router);
    }
}
