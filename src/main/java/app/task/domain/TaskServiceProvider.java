/*
 * Supplies the concrete CompleteTaskUseCaseImpl, wiring it to the task repository, the
 * ReminderInteractor and the AppNotificationManager. get() resolves the three providers in that
 * order and constructs a new use case each time, so the providers decide whether the underlying
 * services are shared.
 */
package app.task.domain;

import javax.inject.Provider;

import app.consent.AppNotificationManager;
import app.injection.services.ReminderInteractor;
import app.task.data.TaskRepository;

public final class TaskServiceProvider implements Provider<CompleteTaskUseCaseImpl> {

  public final Provider<TaskRepository> taskListProvider;
  public final Provider<ReminderInteractor> syncProvider;
  public final Provider<AppNotificationManager> serviceProvider;

  public TaskServiceProvider(
      Provider<TaskRepository> taskListProvider,
      Provider<ReminderInteractor> syncProvider,
      Provider<AppNotificationManager> serviceProvider) {
    this.taskListProvider = taskListProvider;
    this.syncProvider = syncProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CompleteTaskUseCaseImpl get() {
    return new CompleteTaskUseCaseImpl(taskListProvider.get(),
            syncProvider.get(), serviceProvider.get());
  }
}
