package app.collection.options;

import com.rentelix.android.todoapp.feature.task.list.options.TaskListMenuOptionsViewModel;

public final class TaskListMenuOptionsViewModelFactory implements q.a.a {
    public final q.a.a<x.a.a.f> routerProvider;

    public TaskListMenuOptionsViewModelFactory(q.a.a<x.a.a.f> routerProvider) {
        this.routerProvider = routerProvider;
    }

    @Override // q.a.a
    public Object get() {
        // A new view model per call, built from the router provider alone.
        return new TaskListMenuOptionsViewModel(this.routerProvider.get());
    }
}
