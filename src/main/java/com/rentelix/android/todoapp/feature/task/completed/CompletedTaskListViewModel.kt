/*
 * Feeds the completed-tasks screen from two coroutines in viewModelScope. One collects completed
 * tasks, sets the empty flag, sorts them by date and publishes the rows. The other tracks the
 * license and sets isPremium. That flag picks, at each task emission, between rows from
 * mapToListItems with a date extractor and plain task previews. A license change alone does not
 * rebuild the rows; the next task emission does. Clicks and check toggles go to the base class.
 */
package com.rentelix.android.todoapp.feature.task.completed

import app.analytics.EventLogger
import app.billing.license.LicenseRepository
import app.billing.license.isPremium
import app.injection.misc.RateUsTrigger
import app.injection.data.TagRepository
import app.feature.task.completed.TaskDateComparator
import app.feature.task.completed.TaskDateExtractor
import app.task.data.Task
import app.task.data.TaskRepository
import app.task.domain.CompleteTaskUseCase
import app.tasklist.actions.ListItem
import tasklist.data.TaskListRepository
import com.rentelix.android.todoapp.feature.task.BaseTaskListViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ru.terrakok.cicerone.Router

class CompletedTaskListViewModel(
    analytics: EventLogger,
    rateUsInteractor: RateUsTrigger,
    tagRepository: TagRepository,
    taskListRepository: TaskListRepository,
    completeTaskUseCase: CompleteTaskUseCase,
    private val licenseInteractor: LicenseRepository,
    val router: Router,
    taskRepository: TaskRepository,
) : BaseTaskListViewModel(
    analytics,
    router,
    rateUsInteractor,
    taskRepository,
    tagRepository,
    taskListRepository,
    completeTaskUseCase,
) {

    override val listItems = MutableLiveData<List<ListItem>>()

    /**
     * The rows the completed-tasks screen shows.
     */
    val tasksLiveData: LiveData<List<ListItem>>
        get() = listItems

    fun onTaskClicked(taskId: String) = openTaskDetail(taskId)

    fun onTaskChecked(taskId: String) = completeTask(taskId)
    @JvmField val isEmptyLiveData = MutableLiveData<Boolean>()

    private var isPremium = false
    private var completedTasks: List<Task>? = null

    init {
        viewModelScope.launch {
            taskRepository.observeCompletedTasks().collect { tasks ->
                completedTasks = tasks
                // Set from the unsorted list before any mapping, so the empty state shows even
                // when the list is empty.
                isEmptyLiveData.value = tasks.isEmpty()

                // Reversing turns the comparator's ascending date order into newest first.
                val sortedTasks = tasks.sortedWith(TaskDateComparator()).reversed()

                val items = if (isPremium) {
                    mapToListItems(sortedTasks,
                        showTaskListName = true,
                        showCheckWhenCompleted = true,
                        field = TaskDateExtractor::extractDate,
                    )
                } else {
                    sortedTasks.map {
                        it.toTaskPreview(
                            showTaskListName = true,
                            showCheckWhenCompleted = true,
                        )
                    }
                }

                // The collection runs in viewModelScope, whose main dispatcher allows the
                // synchronous value setter.
                listItems.value = items
            }
        }

        viewModelScope.launch {
            licenseInteractor.observeLicense().collect {
                // Read only by the task collector, at its next emission.
                isPremium = it.isPremium()
            }
        }
    }
}
