/*
 * Builds a CompletedTaskListViewModel from eight injected providers. The constructor only stores
 * them. Each get() pulls one instance from every provider and passes them straight to a new view
 * model, so every call yields a fresh view model. Whether the dependencies themselves are shared
 * is decided by the providers passed in.
 */
package app.feature.task.completed;

import com.rentelix.android.todoapp.feature.task.completed.CompletedTaskListViewModel;

import javax.inject.Provider;

import app.analytics.EventLogger;
import app.billing.license.LicenseRepository;
import app.injection.data.TagRepository;
import app.injection.misc.RateUsTrigger;
import app.task.data.TaskRepository;
import app.task.domain.CompleteTaskUseCase;
import tasklist.data.TaskListRepository;
import ru.terrakok.cicerone.Router;

public final class CompletedTaskListViewModelProvider implements Provider<CompletedTaskListViewModel> {

  /**
   * Each field is identified by its type, not its name: settingsProvider supplies the EventLogger
   * and dispatcherProvider the Router.
   */
  public final Provider<EventLogger> settingsProvider;
  public final Provider<RateUsTrigger> noteProvider;
  public final Provider<TagRepository> taskFlowProvider;
  public final Provider<TaskListRepository> orderUseCaseProvider;
  public final Provider<CompleteTaskUseCase> tagProvider;
  public final Provider<LicenseRepository> reminderProvider;
  public final Provider<Router> dispatcherProvider;
  public final Provider<TaskRepository> taskListProvider;

  public CompletedTaskListViewModelProvider(
      Provider<EventLogger> settingsProvider,
      Provider<RateUsTrigger> noteProvider,
      Provider<TagRepository> taskFlowProvider,
      Provider<TaskListRepository> orderUseCaseProvider,
      Provider<CompleteTaskUseCase> tagProvider,
      Provider<LicenseRepository> reminderProvider,
      Provider<Router> dispatcherProvider,
      Provider<TaskRepository> taskListProvider) {
    // No null checks are made here, so a null provider only fails with a NullPointerException when
    // get() first dereferences it.
    this.settingsProvider = settingsProvider;
    this.noteProvider = noteProvider;
    this.taskFlowProvider = taskFlowProvider;
    this.orderUseCaseProvider = orderUseCaseProvider;
    this.tagProvider = tagProvider;
    this.reminderProvider = reminderProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.taskListProvider = taskListProvider;
  }

  @Override
  public CompletedTaskListViewModel get() {
    // The argument order must follow the view model constructor's parameter order. The providers
    // are queried left to right, so EventLogger is resolved first and TaskRepository last.
    return new CompletedTaskListViewModel(settingsProvider.get(), noteProvider.get(),
            taskFlowProvider.get(), orderUseCaseProvider.get(),
            tagProvider.get(), reminderProvider.get(),
            dispatcherProvider.get(), taskListProvider.get());
  }
}
