package app.di.search;

import app.analytics.EventLogger;
import app.injection.misc.RateUsTrigger;
import app.injection.data.TagRepository;
import app.task.data.TaskRepository;
import app.task.domain.CompleteTaskUseCase;
import tasklist.data.TaskListRepository;

import com.rentelix.android.todoapp.feature.search.SearchViewModel;

/**
 * Builds a SearchViewModel from seven providers. get() returns Object because the interface is
 * implemented without a type argument.
 */
public final class SearchViewModelFactory implements q.a.a {

    public final q.a.a<EventLogger> eventLoggerProvider;
    public final q.a.a<RateUsTrigger> rateUsTriggerProvider;
    public final q.a.a<TaskRepository> taskRepositoryProvider;
    public final q.a.a<TagRepository> tagRepositoryProvider;
    public final q.a.a<TaskListRepository> taskListRepositoryProvider;
    public final q.a.a<CompleteTaskUseCase> completeTaskUseCaseProvider;
    public final q.a.a<x.a.a.f> routerProvider;

    /**
     * Each argument goes into the field at the same position. The search* names say nothing about
     * the contents, so match arguments by type and order.
     */
    public SearchViewModelFactory(q.a.a<EventLogger> searchRepository, q.a.a<RateUsTrigger> searchHistory, q.a.a<TaskRepository> searchSettings, q.a.a<TagRepository> searchResults, q.a.a<TaskListRepository> searchFilter, q.a.a<CompleteTaskUseCase> searchAnalytics, q.a.a<x.a.a.f> searchContext) {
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
        // All seven providers are resolved in field order on every call, and each call returns a
        // new view model.
        EventLogger eventLogger = eventLoggerProvider.get();
        RateUsTrigger rateUsTrigger = rateUsTriggerProvider.get();
        TaskRepository taskRepository = taskRepositoryProvider.get();
        TagRepository tagRepository = tagRepositoryProvider.get();
        TaskListRepository taskListRepository = taskListRepositoryProvider.get();
        CompleteTaskUseCase completeTaskUseCase = completeTaskUseCaseProvider.get();
        x.a.a.f router = routerProvider.get();
        return new SearchViewModel(eventLogger, rateUsTrigger, taskRepository, tagRepository, taskListRepository, completeTaskUseCase, router);
    }
}
