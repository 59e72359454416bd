package app.task.order;

import com.rentelix.android.todoapp.feature.task.list.order.TaskListOrderViewModel;

import javax.inject.Provider;

import tasklist.data.TaskListRepository;
import x.a.a.f;

/**
 * Builds a new TaskListOrderViewModel on every get() and keeps no instance here.
 */
public final class TaskListOrderViewModelProvider implements Provider<TaskListOrderViewModel> {

  public final Provider<TaskListRepository> orderUseCaseProvider;
  public final Provider<f> repositoryProvider;

  public TaskListOrderViewModelProvider(Provider<TaskListRepository> orderUseCaseProvider, Provider<f> repositoryProvider) {
    this.orderUseCaseProvider = orderUseCaseProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TaskListOrderViewModel get() {
    // The first argument is the TaskListRepository, whatever the field is called.
    return new TaskListOrderViewModel(orderUseCaseProvider.get(), repositoryProvider.get());
  }
}
