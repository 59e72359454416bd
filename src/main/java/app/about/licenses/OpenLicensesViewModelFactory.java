package app.about.licenses;

import com.rentelix.android.todoapp.feature.about.license.OpenLicensesViewModel;

/**
 * Builds an OpenLicensesViewModel from its single routerProvider dependency, with a new instance
 * per call.
 */
public final class OpenLicensesViewModelFactory implements q.a.a {

    public final q.a.a<x.a.a.f> routerProvider;

    public OpenLicensesViewModelFactory(q.a.a<x.a.a.f> licensesContext) {
        this.routerProvider = licensesContext;
    }

    @Override
    public Object get() {
        x.a.a.f router = routerProvider.get();
        return new OpenLicensesViewModel(router);
    }
}
