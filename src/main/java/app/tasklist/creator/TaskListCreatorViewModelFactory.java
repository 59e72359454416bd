package app.tasklist.creator;

import app.analytics.EventLogger;
import app.billing.license.LicenseRepository;
import app.consent.PreferenceStore;
import app.di.config.DiscountPolicy;
import app.injection.misc.RateUsTrigger;
import tasklist.data.TaskListRepository;

import com.rentelix.android.todoapp.feature.task.list.creator.TaskListCreatorViewModel;

public final class TaskListCreatorViewModelFactory implements q.a.a {
    public final q.a.a<DiscountPolicy> discountPolicyProvider;
    public final q.a.a<EventLogger> eventLoggerProvider;
    public final q.a.a<LicenseRepository> licenseRepositoryProvider;
    public final q.a.a<PreferenceStore> preferenceStoreProvider;
    public final q.a.a<RateUsTrigger> rateUsTriggerProvider;
    public final q.a.a<x.a.a.f> routerProvider;
    public final q.a.a<TaskListRepository> taskListRepositoryProvider;

    /**
     * Parameter order differs from field order. get() forwards the values in this parameter order
     * to TaskListCreatorViewModel, so the two must stay in step.
     */
    public TaskListCreatorViewModelFactory(q.a.a<TaskListRepository> taskListRepositoryProvider, q.a.a<x.a.a.f> routerProvider, q.a.a<LicenseRepository> licenseRepositoryProvider, q.a.a<EventLogger> eventLoggerProvider, q.a.a<PreferenceStore> preferenceStoreProvider, q.a.a<DiscountPolicy> discountPolicyProvider, q.a.a<RateUsTrigger> rateUsTriggerProvider) {
        this.taskListRepositoryProvider = taskListRepositoryProvider;
        this.routerProvider = routerProvider;
        this.licenseRepositoryProvider = licenseRepositoryProvider;
        this.eventLoggerProvider = eventLoggerProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.discountPolicyProvider = discountPolicyProvider;
        this.rateUsTriggerProvider = rateUsTriggerProvider;
    }

    @Override // q.a.a
    public Object get() {
        // Each call reads all seven providers and builds a new view model.
        return new TaskListCreatorViewModel(this.taskListRepositoryProvider.get(), this.routerProvider.get(), this.licenseRepositoryProvider.get(), this.eventLoggerProvider.get(), this.preferenceStoreProvider.get(), this.discountPolicyProvider.get(), this.rateUsTriggerProvider.get());
    }
}
