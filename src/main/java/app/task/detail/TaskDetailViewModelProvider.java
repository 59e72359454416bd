/*
 * Builds a TaskDetailViewModel from twelve injected providers: analytics, feature flags,
 * navigation, task, list and tag repositories, task saving and completion, licensing, reminders,
 * locale and rate-us triggering. Construction only stores the providers. get() resolves all twelve
 * in declaration order and hands them to the view model constructor, returning a fresh view model
 * on each call.
 */
package app.task.detail;

import com.rentelix.android.todoapp.feature.task.detail.TaskDetailViewModel;

import javax.inject.Provider;

import app.analytics.EventLogger;
import app.billing.license.LicenseRepository;
import app.consent.LocaleProvider;
import app.feature.remote.FeatureManager;
import app.injection.data.TagRepository;
import app.injection.misc.RateUsTrigger;
import app.injection.services.NotificationReminderAction;
import app.task.data.TaskRepository;
import app.task.domain.CompleteTaskUseCase;
import app.task.domain.SaveTaskUseCase;
import tasklist.data.TaskListRepository;
import ru.terrakok.cicerone.Router;

public final class TaskDetailViewModelProvider implements Provider<TaskDetailViewModel> {

  /**
   * Types, not names, identify each dependency: appProvider yields the FeatureManager,
   * contextProvider the LocaleProvider and alarmProvider the NotificationReminderAction.
   */
  public final Provider<EventLogger> settingsProvider;
  public final Provider<FeatureManager> appProvider;
  public final Provider<Router> dispatcherProvider;
  public final Provider<TaskRepository> taskListProvider;
  public final Provider<TaskListRepository> orderUseCaseProvider;
  public final Provider<TagRepository> taskFlowProvider;
  public final Provider<SaveTaskUseCase> taskItemProvider;
  public final Provider<LicenseRepository> reminderProvider;
  public final Provider<NotificationReminderAction> alarmProvider;
  public final Provider<LocaleProvider> contextProvider;
  public final Provider<RateUsTrigger> noteProvider;
  public final Provider<CompleteTaskUseCase> tagProvider;

  public TaskDetailViewModelProvider(
      Provider<EventLogger> settingsProvider,
      Provider<FeatureManager> appProvider,
      Provider<Router> dispatcherProvider,
      Provider<TaskRepository> taskListProvider,
      Provider<TaskListRepository> orderUseCaseProvider,
      Provider<TagRepository> taskFlowProvider,
      Provider<SaveTaskUseCase> taskItemProvider,
      Provider<LicenseRepository> reminderProvider,
      Provider<NotificationReminderAction> alarmProvider,
      Provider<LocaleProvider> contextProvider,
      Provider<RateUsTrigger> noteProvider,
      Provider<CompleteTaskUseCase> tagProvider) {
    // Only assignments happen here and no provider is invoked. A missing binding or a null
    // argument therefore surfaces at the first get() rather than at construction.
    this.settingsProvider = settingsProvider;
    this.appProvider = appProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.taskListProvider = taskListProvider;
    this.orderUseCaseProvider = orderUseCaseProvider;
    this.taskFlowProvider = taskFlowProvider;
    this.taskItemProvider = taskItemProvider;
    this.reminderProvider = reminderProvider;
    this.alarmProvider = alarmProvider;
    this.contextProvider = contextProvider;
    this.noteProvider = noteProvider;
    this.tagProvider = tagProvider;
  }

  @Override
  public TaskDetailViewModel get() {
    // Argument positions must match TaskDetailViewModel's constructor. SaveTaskUseCase comes from
    // taskItemProvider and CompleteTaskUseCase from tagProvider, and each is requested from its
    // provider again on every call.
    return new TaskDetailViewModel(settingsProvider.get(), appProvider.get(),
            dispatcherProvider.get(), taskListProvider.get(),
            orderUseCaseProvider.get(), taskFlowProvider.get(),
            taskItemProvider.get(), reminderProvider.get(),
            alarmProvider.get(), contextProvider.get(), noteProvider.get(),
            tagProvider.get());
  }
}
