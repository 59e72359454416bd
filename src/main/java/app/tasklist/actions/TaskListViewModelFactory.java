package app.tasklist.actions;

import app.analytics.EventLogger;
import app.billing.license.LicenseRepository;
import app.consent.AppSettings;
import app.di.config.DiscountPolicy;
import app.injection.data.TagRepository;
import app.injection.misc.RateUsTrigger;
import app.task.data.TaskRepository;
import app.task.domain.CompleteTaskUseCase;
import tasklist.data.TaskListRepository;

import com.rentelix.android.todoapp.feature.task.list.TaskListViewModel;

import q.a.a;

public final class TaskListViewModelFactory implements a {
    public final q.a.a<AppSettings> appSettingsProvider;
    public final q.a.a<CompleteTaskUseCase> completeTaskUseCaseProvider;
    public final q.a.a<DiscountPolicy> discountPolicyProvider;
    public final q.a.a<EventLogger> eventLoggerProvider;
    public final q.a.a<LicenseRepository> licenseRepositoryProvider;
    public final q.a.a<RateUsTrigger> rateUsTriggerProvider;
    public final q.a.a<x.a.a.f> routerProvider;
    public final q.a.a<TagRepository> tagRepositoryProvider;
    public final q.a.a<TaskListRepository> taskListRepositoryProvider;
    public final q.a.a<TaskRepository> taskRepositoryProvider;

    /**
     * Parameter order differs from field declaration order. get() forwards the values in this
     * parameter order, so both must stay in step with TaskListViewModel's constructor.
     */
    public TaskListViewModelFactory(a<CompleteTaskUseCase> completeTaskUseCaseProvider, a<RateUsTrigger> rateUsTriggerProvider, a<EventLogger> eventLoggerProvider, a<TagRepository> tagRepositoryProvider, a<AppSettings> appSettingsProvider, a<TaskListRepository> taskListRepositoryProvider, a<x.a.a.f> routerProvider, a<TaskRepository> taskRepositoryProvider, a<LicenseRepository> licenseRepositoryProvider, a<DiscountPolicy> discountPolicyProvider) {
        this.completeTaskUseCaseProvider = completeTaskUseCaseProvider;
        this.rateUsTriggerProvider = rateUsTriggerProvider;
        this.eventLoggerProvider = eventLoggerProvider;
        this.tagRepositoryProvider = tagRepositoryProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.taskListRepositoryProvider = taskListRepositoryProvider;
        this.routerProvider = routerProvider;
        this.taskRepositoryProvider = taskRepositoryProvider;
        this.licenseRepositoryProvider = licenseRepositoryProvider;
        this.discountPolicyProvider = discountPolicyProvider;
    }

    @Override // q.a.a
    public Object get() {
        // Every provider is read on each call, and a new view model is built each time.
        return new TaskListViewModel(this.completeTaskUseCaseProvider.get(), this.rateUsTriggerProvider.get(), this.eventLoggerProvider.get(), this.tagRepositoryProvider.get(), this.appSettingsProvider.get(), this.taskListRepositoryProvider.get(), this.routerProvider.get(), this.taskRepositoryProvider.get(), this.licenseRepositoryProvider.get(), this.discountPolicyProvider.get());
    }
}
