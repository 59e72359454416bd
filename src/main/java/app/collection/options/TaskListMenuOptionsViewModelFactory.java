/*
 * Creates a new TaskListMenuOptionsViewModel on each get(), handing it the Router from the stored
 * provider. Nothing is cached, so each caller gets its own view model.
 */
package app.collection.options;

import com.rentelix.android.todoapp.feature.task.list.options.TaskListMenuOptionsViewModel;

import javax.inject.Provider;
import ru.terrakok.cicerone.Router;

public final class TaskListMenuOptionsViewModelFactory implements Provider {
    public final Provider<Router> routerProvider;

    public TaskListMenuOptionsViewModelFactory(Provider<Router> routerProvider) {
        this.routerProvider = routerProvider;
    }

    @Override // javax.inject.Provider
    public Object get() {
        return new TaskListMenuOptionsViewModel(this.routerProvider.get());
    }
}
