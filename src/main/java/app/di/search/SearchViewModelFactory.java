/*
 * Creates the SearchViewModel from seven dependencies: an EventLogger, the RateUsTrigger, the
 * task, tag and task list repositories, the CompleteTaskUseCase and the Router. The factory keeps
 * one provider per dependency, set once at construction, and get resolves all seven in constructor
 * order before building a new view model. Nothing is cached, so each call returns a distinct
 * instance typed as Object.
 */
package app.di.search;

import app.analytics.EventLogger;
import app.injection.misc.RateUsTrigger;
import app.injection.data.TagRepository;
import app.task.data.TaskRepository;
import app.task.domain.CompleteTaskUseCase;
import tasklist.data.TaskListRepository;

import com.rentelix.android.todoapp.feature.search.SearchViewModel;

import javax.inject.Provider;
import ru.terrakok.cicerone.Router;

public final class SearchViewModelFactory implements Provider {

    public final Provider<EventLogger> eventLoggerProvider;
    public final Provider<RateUsTrigger> rateUsTriggerProvider;
    public final Provider<TaskRepository> taskRepositoryProvider;
    public final Provider<TagRepository> tagRepositoryProvider;
    public final Provider<TaskListRepository> taskListRepositoryProvider;
    public final Provider<CompleteTaskUseCase> completeTaskUseCaseProvider;
    public final Provider<Router> routerProvider;

    /**
     * Arguments fill the fields strictly by position; the search-prefixed parameter names do not
     * match the types, so searchContext is the Router provider and searchAnalytics is the
     * CompleteTaskUseCase provider.
     */
    public SearchViewModelFactory(Provider<EventLogger> searchRepository, Provider<RateUsTrigger> searchHistory, Provider<TaskRepository> searchSettings, Provider<TagRepository> searchResults, Provider<TaskListRepository> searchFilter, Provider<CompleteTaskUseCase> searchAnalytics, Provider<Router> searchContext) {
        this.eventLoggerProvider = searchRepository;
        this.rateUsTriggerProvider = searchHistory;
        this.taskRepositoryProvider = searchSettings;
        this.tagRepositoryProvider = searchResults;
        this.taskListRepositoryProvider = searchFilter;
        this.completeTaskUseCaseProvider = searchAnalytics;
        this.routerProvider = searchContext;
    }

    @Override
    public Object get() {
        EventLogger eventLogger = eventLoggerProvider.get();
        RateUsTrigger rateUsTrigger = rateUsTriggerProvider.get();
        TaskRepository taskRepository = taskRepositoryProvider.get();
        TagRepository tagRepository = tagRepositoryProvider.get();
        TaskListRepository taskListRepository = taskListRepositoryProvider.get();
        CompleteTaskUseCase completeTaskUseCase = completeTaskUseCaseProvider.get();
        // The Router is resolved last, after all repositories, matching its place as the final
        // constructor argument.
        Router router = routerProvider.get();
        return new SearchViewModel(eventLogger, rateUsTrigger, taskRepository, tagRepository, taskListRepository, completeTaskUseCase, router);
    }
}
