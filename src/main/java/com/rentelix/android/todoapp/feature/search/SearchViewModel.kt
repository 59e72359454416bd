/*
 * Holds search results for the task list screens: each query is stored, and listItems is routed to
 * searchResults so the base class shows them. When the base reports changed tasks, the last query
 * is run again, so results stay current. A match is a case-insensitive hit in the name or
 * description of a task whose list is not archived.
 */
package com.rentelix.android.todoapp.feature.search

import app.analytics.EventLogger
import app.injection.data.TagRepository
import app.injection.misc.RateUsTrigger
import app.task.data.TaskRepository
import app.task.domain.CompleteTaskUseCase
import app.tasklist.actions.ListItem
import tasklist.data.TaskListRepository
import com.rentelix.android.todoapp.feature.task.BaseTaskListViewModel
import javax.inject.Inject
import androidx.lifecycle.MutableLiveData
import ru.terrakok.cicerone.Router

class SearchViewModel @Inject constructor(
        analytics: EventLogger,
        rateUsInteractor: RateUsTrigger,
        taskRepository: TaskRepository,
        tagRepository: TagRepository,
        taskListRepository: TaskListRepository,
        completeTaskUseCase: CompleteTaskUseCase,
        val router: Router
) :
        BaseTaskListViewModel(
                analytics,
                router,
                rateUsInteractor,
                taskRepository,
                tagRepository,
                taskListRepository,
                completeTaskUseCase
        ) {

    val searchResults = MutableLiveData<List<ListItem>>()
    /**
     * The last query, reused by onTasksChanged; it starts empty, so no results show until a search
     * is made.
     */
    var query = ""

    override val listItems: MutableLiveData<List<ListItem>> get() = searchResults

    override fun onTasksChanged() {
        filterTasks(query)
    }

    fun filterTasks(text: String) {
        query = text
        // A blank query such as "  " yields an empty list rather than every task.
        searchResults.setValue(if (text.isBlank()) {
            emptyList()
        } else {
            // Only tasks whose listId is in notArchivedTaskLists are kept, newest first; partition
            // keeps that order within each group.
            tasks.asSequence()
                    .filter {
                        // A null description counts as no match, since null == true is false.
                        it.taskName.contains(text, true)
                                || it.description?.contains(text, true) == true
                    }
                    .filter { task ->
                        notArchivedTaskLists.any { task.listId == it.taskListId }
                    }
                    .sortedByDescending { it.creationDate }
                    .map { it.toTaskPreview(true, true, true, true, true) }
                    .partition { it.isCompleted }.let {
                        // Not completed tasks first, completed ones after
                        it.second + it.first
                    }
        })
    }
}
