/*
 * Creates a new PurchaseViewModel on each get() from a LicenseRepository and a Router pulled from
 * the stored providers. Nothing is kept between calls.
 */
package app.license.pricing;

import app.billing.license.LicenseRepository;
import com.rentelix.android.todoapp.feature.license.purchasing.PurchaseViewModel;

import javax.inject.Provider;
import ru.terrakok.cicerone.Router;

public final class PurchaseViewModelFactory implements Provider {
    public final Provider<Router> appProvider;
    public final Provider<LicenseRepository> billingProvider;

    /**
     * billingProvider supplies the LicenseRepository and appProvider supplies the Router. get()
     * passes the repository first, as this constructor takes them.
     */
    public PurchaseViewModelFactory(Provider<LicenseRepository> billingProvider, Provider<Router> appProvider) {
        this.billingProvider = billingProvider;
        this.appProvider = appProvider;
    }

    @Override // javax.inject.Provider
    public Object get() {
        return new PurchaseViewModel(this.billingProvider.get(), this.appProvider.get());
    }
}
