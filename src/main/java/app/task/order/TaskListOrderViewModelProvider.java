package app.task.order;

import com.rentelix.android.todoapp.feature.task.list.order.TaskListOrderViewModel;

import javax.inject.Provider;

import tasklist.data.TaskListRepository;
import ru.terrakok.cicerone.Router;

/**
 * Builds a new TaskListOrderViewModel on every get() and keeps no instance here.
 */
public final class TaskListOrderViewModelProvider implements Provider<TaskListOrderViewModel> {

  public final Provider<TaskListRepository> orderUseCaseProvider;
  public final Provider<Router> repositoryProvider;

  public TaskListOrderViewModelProvider(Provider<TaskListRepository> orderUseCaseProvider, Provider<Router> repositoryProvider) {
    this.orderUseCaseProvider = orderUseCaseProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TaskListOrderViewModel get() {
    // The first argument is the TaskListRepository, whatever the field is called.
    return new TaskListOrderViewModel(orderUseCaseProvider.get(), repositoryProvider.get());
  }
}
