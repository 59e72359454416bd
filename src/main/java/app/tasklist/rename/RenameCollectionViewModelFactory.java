/*
 * Creates a new RenameCollectionViewModel on each get(), passing it the TaskListRepository and
 * Router taken from the stored providers. No view model is cached between calls.
 */
package app.tasklist.rename;

import tasklist.data.TaskListRepository;

import com.rentelix.android.todoapp.feature.task.list.rename.RenameCollectionViewModel;

import javax.inject.Provider;
import ru.terrakok.cicerone.Router;

public final class RenameCollectionViewModelFactory implements Provider {
    public final Provider<Router> routerProvider;
    public final Provider<TaskListRepository> taskListRepositoryProvider;

    public RenameCollectionViewModelFactory(Provider<TaskListRepository> taskListRepositoryProvider, Provider<Router> routerProvider) {
        this.taskListRepositoryProvider = taskListRepositoryProvider;
        this.routerProvider = routerProvider;
    }

    @Override // javax.inject.Provider
    public Object get() {
        // The repository comes first and the router second, matching this factory's constructor
        // order.
        return new RenameCollectionViewModel(this.taskListRepositoryProvider.get(), this.routerProvider.get());
    }
}
