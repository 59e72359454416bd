/*
 * Creates TaskListViewModel instances for the dependency graph. It keeps ten providers, one per
 * constructor dependency, and each get() resolves every one of them in argument order and passes
 * the results to a brand-new view model. No instance is cached, so whether two view models share a
 * repository, router or logger is decided by how the injected providers are bound.
 */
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

import javax.inject.Provider;
import ru.terrakok.cicerone.Router;

public final class TaskListViewModelFactory implements Provider {
    public final Provider<AppSettings> appSettingsProvider;
    public final Provider<CompleteTaskUseCase> completeTaskUseCaseProvider;
    public final Provider<DiscountPolicy> discountPolicyProvider;
    public final Provider<EventLogger> eventLoggerProvider;
    public final Provider<LicenseRepository> licenseRepositoryProvider;
    public final Provider<RateUsTrigger> rateUsTriggerProvider;
    public final Provider<Router> routerProvider;
    public final Provider<TagRepository> tagRepositoryProvider;
    public final Provider<TaskListRepository> taskListRepositoryProvider;
    public final Provider<TaskRepository> taskRepositoryProvider;

    /**
     * The parameter order differs from the field declarations, and get() forwards values in this
     * order. Adding a dependency means changing the signature, a field, an assignment and the
     * matching position in get() together.
     */
    public TaskListViewModelFactory(Provider<CompleteTaskUseCase> completeTaskUseCaseProvider, Provider<RateUsTrigger> rateUsTriggerProvider, Provider<EventLogger> eventLoggerProvider, Provider<TagRepository> tagRepositoryProvider, Provider<AppSettings> appSettingsProvider, Provider<TaskListRepository> taskListRepositoryProvider, Provider<Router> routerProvider, Provider<TaskRepository> taskRepositoryProvider, Provider<LicenseRepository> licenseRepositoryProvider, Provider<DiscountPolicy> discountPolicyProvider) {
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

    @Override // javax.inject.Provider
    public Object get() {
        // Every call invokes all ten providers. If one throws, construction stops and the
        // exception reaches the caller with no view model created.
        return new TaskListViewModel(this.completeTaskUseCaseProvider.get(), this.rateUsTriggerProvider.get(), this.eventLoggerProvider.get(), this.tagRepositoryProvider.get(), this.appSettingsProvider.get(), this.taskListRepositoryProvider.get(), this.routerProvider.get(), this.taskRepositoryProvider.get(), this.licenseRepositoryProvider.get(), this.discountPolicyProvider.get());
    }
}
