/*
 * Supplies the concrete SaveTaskUseCaseImpl from a TaskRepository and a ReminderInteractor. Both
 * dependencies are resolved only inside get(), which returns a new use case on every call.
 */
package app.task.domain;

import javax.inject.Provider;

import app.injection.services.ReminderInteractor;
import app.task.data.TaskRepository;

public final class TaskSyncProvider implements Provider<SaveTaskUseCaseImpl> {

  public final Provider<TaskRepository> taskListProvider;
  public final Provider<ReminderInteractor> syncProvider;

  public TaskSyncProvider(
      Provider<TaskRepository> taskListProvider,
      Provider<ReminderInteractor> syncProvider) {
    this.taskListProvider = taskListProvider;
    this.syncProvider = syncProvider;
  }

  @Override
  public SaveTaskUseCaseImpl get() {
    return new SaveTaskUseCaseImpl(taskListProvider.get(),
            syncProvider.get());
  }
}
