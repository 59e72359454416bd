/*
 * Creates TaskListCreatorViewModel instances for the dependency graph. Seven providers are stored
 * at construction, and each get() resolves all of them and hands the values, in constructor order,
 * to a new view model. Nothing is cached here, so sharing of repositories and other services
 * depends on the injected providers.
 */
package app.tasklist.creator;

import app.analytics.EventLogger;
import app.billing.license.LicenseRepository;
import app.consent.PreferenceStore;
import app.di.config.DiscountPolicy;
import app.injection.misc.RateUsTrigger;
import tasklist.data.TaskListRepository;

import com.rentelix.android.todoapp.feature.task.list.creator.TaskListCreatorViewModel;

import javax.inject.Provider;
import ru.terrakok.cicerone.Router;

public final class TaskListCreatorViewModelFactory implements Provider {
    public final Provider<DiscountPolicy> discountPolicyProvider;
    public final Provider<EventLogger> eventLoggerProvider;
    public final Provider<LicenseRepository> licenseRepositoryProvider;
    public final Provider<PreferenceStore> preferenceStoreProvider;
    public final Provider<RateUsTrigger> rateUsTriggerProvider;
    public final Provider<Router> routerProvider;
    public final Provider<TaskListRepository> taskListRepositoryProvider;

    /**
     * The argument order here is the order get() uses for the view model, not the alphabetical
     * field order, so both must change together.
     */
    public TaskListCreatorViewModelFactory(Provider<TaskListRepository> taskListRepositoryProvider, Provider<Router> routerProvider, Provider<LicenseRepository> licenseRepositoryProvider, Provider<EventLogger> eventLoggerProvider, Provider<PreferenceStore> preferenceStoreProvider, Provider<DiscountPolicy> discountPolicyProvider, Provider<RateUsTrigger> rateUsTriggerProvider) {
        this.taskListRepositoryProvider = taskListRepositoryProvider;
        this.routerProvider = routerProvider;
        this.licenseRepositoryProvider = licenseRepositoryProvider;
        this.eventLoggerProvider = eventLoggerProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.discountPolicyProvider = discountPolicyProvider;
        this.rateUsTriggerProvider = rateUsTriggerProvider;
    }

    @Override // javax.inject.Provider
    public Object get() {
        // Arguments are evaluated left to right. A provider that throws stops construction, the
        // exception propagates, and the providers after it are not called.
        return new TaskListCreatorViewModel(this.taskListRepositoryProvider.get(), this.routerProvider.get(), this.licenseRepositoryProvider.get(), this.eventLoggerProvider.get(), this.preferenceStoreProvider.get(), this.discountPolicyProvider.get(), this.rateUsTriggerProvider.get());
    }
}
