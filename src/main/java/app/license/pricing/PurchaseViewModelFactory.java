package app.license.pricing;

import app.billing.license.LicenseRepository;
import com.rentelix.android.todoapp.feature.license.purchasing.PurchaseViewModel;

public final class PurchaseViewModelFactory implements q.a.a {
    public final q.a.a<x.a.a.f> appProvider;
    public final q.a.a<LicenseRepository> billingProvider;

    /**
     * Billing comes before app here, the reverse of field order, so callers must pass them in this
     * order.
     */
    public PurchaseViewModelFactory(q.a.a<LicenseRepository> billingProvider, q.a.a<x.a.a.f> appProvider) {
        this.billingProvider = billingProvider;
        this.appProvider = appProvider;
    }

    @Override // q.a.a
    public Object get() {
        // Both providers are read on every call, so each get() builds a fresh view model.
        return new PurchaseViewModel(this.billingProvider.get(), this.appProvider.get());
    }
}
