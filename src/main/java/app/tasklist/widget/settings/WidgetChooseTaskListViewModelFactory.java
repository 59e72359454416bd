/*
 * Creates a new WidgetChooseTaskListViewModel on each get() from a TaskListRepository and a
 * WidgetListPreferences. WidgetServiceFactory in the same package is a factory that constructs
 * that preferences type from the App.
 */
package app.tasklist.widget.settings;

import tasklist.data.TaskListRepository;

import com.rentelix.android.todoapp.feature.task.list.widget.settings.WidgetChooseTaskListViewModel;

import javax.inject.Provider;

public final class WidgetChooseTaskListViewModelFactory implements Provider {
    public final Provider<TaskListRepository> taskListRepositoryProvider;
    public final Provider<WidgetListPreferences> widgetListPreferencesProvider;

    public WidgetChooseTaskListViewModelFactory(Provider<TaskListRepository> taskListRepositoryProvider, Provider<WidgetListPreferences> widgetListPreferencesProvider) {
        this.taskListRepositoryProvider = taskListRepositoryProvider;
        this.widgetListPreferencesProvider = widgetListPreferencesProvider;
    }

    @Override // javax.inject.Provider
    public Object get() {
        // Both providers are resolved anew on every call.
        return new WidgetChooseTaskListViewModel(this.taskListRepositoryProvider.get(), this.widgetListPreferencesProvider.get());
    }
}
