/*
 * Supplies a TaskListOrderViewModel that needs only the TaskListRepository and the Cicerone
 * Router. Both are resolved when get() is called, repository first, and each call returns a new
 * view model.
 */
package app.task.order;

import com.rentelix.android.todoapp.feature.task.list.order.TaskListOrderViewModel;

import javax.inject.Provider;

import tasklist.data.TaskListRepository;
import ru.terrakok.cicerone.Router;

public final class TaskListOrderViewModelProvider implements Provider<TaskListOrderViewModel> {

  public final Provider<TaskListRepository> taskListRepositoryProvider;
  public final Provider<Router> routerProvider;

  public TaskListOrderViewModelProvider(Provider<TaskListRepository> taskListRepositoryProvider, Provider<Router> routerProvider) {
    this.taskListRepositoryProvider = taskListRepositoryProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public TaskListOrderViewModel get() {
    return new TaskListOrderViewModel(taskListRepositoryProvider.get(), routerProvider.get());
  }
}
