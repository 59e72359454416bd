/*
 * Builds a MyDayTaskListViewModel from eight injected dependencies covering logging, navigation,
 * task completion, rating prompts, three repositories and locale. Every get() resolves all eight
 * Providers and constructs a new view model, so whether dependencies are shared between view
 * models depends on the providers supplied.
 */
package app.injection.myday;

import app.analytics.EventLogger;
import app.consent.LocaleProvider;
import app.injection.data.TagRepository;
import app.injection.misc.RateUsTrigger;
import app.task.data.TaskRepository;
import app.task.domain.CompleteTaskUseCase;

import com.rentelix.android.todoapp.feature.myday.MyDayTaskListViewModel;

import javax.inject.Provider;

import tasklist.data.TaskListRepository;

import ru.terrakok.cicerone.Router;

public final class MyDayTaskListViewModelFactory implements Provider{
    /**
     * Several field names don't describe what they carry. reminderProvider gives the
     * TaskListRepository, tagProvider the LocaleProvider, stateProvider the EventLogger,
     * taskProvider the TagRepository, sortProvider the RateUsTrigger, dispatcherProvider the
     * Router and filterProvider the CompleteTaskUseCase. Go by the generic types when rewiring.
     */
    public final Provider<TaskListRepository> reminderProvider;
    public final Provider<LocaleProvider> tagProvider;
    public final Provider<EventLogger> stateProvider;
    public final Provider<TagRepository> taskProvider;
    public final Provider<RateUsTrigger> sortProvider;
    public final Provider<Router> dispatcherProvider;
    public final Provider<CompleteTaskUseCase> filterProvider;
    public final Provider<TaskRepository> repositoryProvider;
    
    /**
     * The parameter order differs from the field order above, and it is the order get() follows.
     */
    public MyDayTaskListViewModelFactory(Provider<EventLogger> stateProvider, Provider<Router> dispatcherProvider, Provider<CompleteTaskUseCase> filterProvider, Provider<RateUsTrigger> sortProvider, Provider<TaskRepository> repositoryProvider, Provider<TagRepository> taskProvider, Provider<TaskListRepository> reminderProvider, Provider<LocaleProvider> tagProvider) { 
        this.stateProvider = stateProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.filterProvider = filterProvider;
        this.sortProvider = sortProvider;
        this.repositoryProvider = repositoryProvider;
        this.taskProvider = taskProvider;
        this.reminderProvider = reminderProvider;
        this.tagProvider = tagProvider;}
    

    @Override
    public Object get() {
        EventLogger state = stateProvider.get();
        Router dispatcher = dispatcherProvider.get();
        CompleteTaskUseCase filter = filterProvider.get();
        RateUsTrigger sort = sortProvider.get();
        TaskRepository repository = repositoryProvider.get();
        TagRepository task = taskProvider.get();
        TaskListRepository reminder = reminderProvider.get();
        LocaleProvider tag = tagProvider.get();
        // The order is: event logger, Router, complete-task use case, rate-us trigger, task repository,
        // tag repository, task-list repository, locale provider. All eight types differ, so a
        // reorder fails to compile instead of misbinding.
        return new MyDayTaskListViewModel(state, dispatcher, filter, sort, repository, task, reminder, tag);
    }
}
