package app.tasklist.rename;

import tasklist.data.TaskListRepository;

import com.rentelix.android.todoapp.feature.task.list.rename.RenameCollectionViewModel;

public final class RenameCollectionViewModelFactory implements q.a.a {
    public final q.a.a<x.a.a.f> routerProvider;
    public final q.a.a<TaskListRepository> taskListRepositoryProvider;

    /**
     * The repository comes first, then the router, which is the order get() passes them on.
     */
    public RenameCollectionViewModelFactory(q.a.a<TaskListRepository> taskListRepositoryProvider, q.a.a<x.a.a.f> routerProvider) {
        this.taskListRepositoryProvider = taskListRepositoryProvider;
        this.routerProvider = routerProvider;
    }

    @Override // q.a.a
    public Object get() {
        // Each call builds a new view model.
        return new RenameCollectionViewModel(this.taskListRepositoryProvider.get(), this.routerProvider.get());
    }
}
