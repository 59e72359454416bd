package app.tasklist.widget.settings;

import tasklist.data.TaskListRepository;

import com.rentelix.android.todoapp.feature.task.list.widget.settings.WidgetChooseTaskListViewModel;

public final class WidgetChooseTaskListViewModelFactory implements q.a.a {
    public final q.a.a<TaskListRepository> taskListRepositoryProvider;
    public final q.a.a<WidgetListPreferences> widgetListPreferencesProvider;

    /**
     * The repository comes before the widget preferences, matching the argument order used in
     * get().
     */
    public WidgetChooseTaskListViewModelFactory(q.a.a<TaskListRepository> taskListRepositoryProvider, q.a.a<WidgetListPreferences> widgetListPreferencesProvider) {
        this.taskListRepositoryProvider = taskListRepositoryProvider;
        this.widgetListPreferencesProvider = widgetListPreferencesProvider;
    }

    @Override // q.a.a
    public Object get() {
        // Both providers are read anew on every call.
        return new WidgetChooseTaskListViewModel(this.taskListRepositoryProvider.get(), this.widgetListPreferencesProvider.get());
    }
}
