/*
 * Backs the page of one task list: assigning listId launches a coroutine that reads the list,
 * builds comparators from its sort settings and collects the list's task flow. Each emission
 * splits tasks into open and completed ones, places subtasks after their parents and publishes
 * rows, empty state, loading and a menu item through LiveData. The init collectors keep the
 * non-archived lists and the license flag current. License changes, changes to the show-completed
 * setting and tag changes call reloadTasks, which re-assigns listId to restart that coroutine.
 */
package com.rentelix.android.todoapp.feature.task.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.main.CoroutineUtils
import app.di.config.DiscountPolicy
import app.analytics.EventLogger
import app.billing.license.LicenseRepository
import app.injection.misc.RateUsTrigger
import app.injection.data.TagRepository
import app.task.data.Task
import app.task.data.TaskRepository
import app.task.domain.CompleteTaskUseCase
import app.tasklist.actions.EmptyStateData
import app.tasklist.actions.ListItem
import app.tasklist.actions.TaskFieldSelector
import tasklist.data.TaskList
import tasklist.data.TaskListRepository
import app.task.data.isCompleted
import app.billing.license.isPremium
import app.task.data.isSubtask
import app.consent.AppSettings
import app.ui.strings.SingleLiveEvent
import app.undo2.UndoEntry
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.task.BaseTaskListViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import ru.terrakok.cicerone.Router
import java.util.Date

class TaskListViewModel(
    completeTaskUseCase: CompleteTaskUseCase,
    rateUsInteractor: RateUsTrigger,
    analytics: EventLogger,
    tagRepository: TagRepository,
    private val appSettings: AppSettings,
    taskListRepository: TaskListRepository,
    val router: Router,
    taskRepository: TaskRepository,
    val licenseInteractor: LicenseRepository,
    private val adsUseCase: DiscountPolicy,
) : BaseTaskListViewModel(
    analytics, router, rateUsInteractor, taskRepository, tagRepository, taskListRepository, completeTaskUseCase,
) {

    companion object {

        val EMPTY_ITEM = EmptyStateData(0)
        val DONATE_ITEM = EmptyStateData(1, CoroutineUtils.getString(R.string.navigation_donate))
        val RATE_US_ITEM = EmptyStateData(2, CoroutineUtils.getString(R.string.feature_rate_us))

        /**
         * One of these two is picked at random on every emission when the list has completed
         * tasks; otherwise EMPTY_ITEM is used.
         */
        val MENU_ITEMS = listOf(DONATE_ITEM, RATE_US_ITEM)
    }

    // Setting the list id (re)starts loading and observing the tasks of that list
    var listId: String = ""
        set(value) {
            field = value

            // Cancelling first stops the previous list's flow from writing into listItems after
            // the switch.
            filterJob?.cancel()
            filterJob = viewModelScope.launch {
                loading.value = true

                // If no list has this id, the coroutine ends here and none of the LiveData below
                // is updated.
                val taskList = taskListRepository.getTaskList(listId) ?: return@launch

                // taskList exposes this value only after this line has run once.
                sortSettings = taskList

                val sortBy = taskList.sortBy
                val reverse = taskList.isReverseSorted

                // Sort key for the list's sort mode
                val sortField: (Task) -> Comparable<*>? = {
                    when (sortBy) {
                        // Only the sortBy values 0, 2, 4, 6 and 8 are handled; any other value
                        // throws inside the coroutine.
                        0 -> it.creationDate
                        2 -> it.updateDate
                        4 -> it.taskName
                        // A task with no due date sorts last in both directions: reversed sorting
                        // is ascending, so Date(Long.MAX_VALUE) goes last, and normal sorting is
                        // descending, so Date(0) goes last.
                        6 -> it.dueDate ?: Date(if (reverse) Long.MAX_VALUE else 0)
                        // The priority is negated, so ascending order shows high priority first:
                        // priorities 1 and 3 give keys -1 and -3, so 3 comes first. A null
                        // priority goes last in both directions, the same way as a missing due
                        // date.
                        8 -> it.priority?.let { priority -> -priority } ?: (if (reverse) Int.MAX_VALUE else Int.MIN_VALUE)
                        else -> throw IllegalStateException("")
                    }
                }

                // "reverse" gives ascending order; the default order is descending.
                val sortFun = if (reverse) {
                    compareBy<Task>(sortField)
                } else {
                    compareByDescending<Task>(sortField)
                }

                val sortFun2 = if (reverse) {
                    compareBy(TaskFieldSelector)
                } else {
                    compareByDescending(TaskFieldSelector)
                }

                val flow = taskRepository.observeTasksByList(listId)

                // The value is computed once per load from licensed as it is at this point.
                adsVisible.value = adsUseCase.getDiscount(licensed) != null

                // collect suspends until filterJob is cancelled, so every change to the list's
                // tasks rebuilds all rows.
                flow.collect { fetchedTasks ->
                    val completedTasks = arrayListOf<Task>()
                    val uncompletedTasks = arrayListOf<Task>()
                    fetchedTasks.forEach {
                        if (it.isCompleted()) {
                            completedTasks.add(it)
                        } else {
                            uncompletedTasks.add(it)
                        }
                    }

                    // sortedWith is stable, so tasks that are equal under sortFun keep the order
                    // that sortFun2 gave them.
                    val sortedTasks = uncompletedTasks.sortedWith(sortFun2).sortedWith(sortFun)

                    // With the setting off, completed tasks get no rows at all.
                    val completed = if (appSettings.isShowCompletedTasksOnMain) {
                        // Completed tasks are shown newest completion first.
                        val sorted = completedTasks.sortedWith(compareByDescending { it.completionDate })
                        // Licensed users get rows from mapToListItems, keyed by completion date;
                        // others get one preview per task.
                        if (licensed) {
                            sorted.mapToListItems(
                                true,
                                showCheckWhenCompleted = true,
                                strikeThroughCompleted = true,
                            ) { it.completionDate }
                        } else {
                            sorted.map { it.toTaskPreview(true, showCheckWhenCompleted = true, strikeThroughCompleted = true) }
                        }
                    } else {
                        emptyList()
                    }

                    // This checks the repository for completed tasks, so it does not depend on the
                    // show-completed setting.
                    val hasTasks = taskRepository.hasCompletedTasksInList(listId)
                    selectedItem.value = if (hasTasks) {
                        MENU_ITEMS.random()
                    } else {
                        EMPTY_ITEM
                    }

                    val parentTasks = arrayListOf<Task>()
                    val subTasks = arrayListOf<Task>()
                    val allTasks = arrayListOf<Task>()
                    sortedTasks.forEach { task ->
                        if (task.isSubtask()) {
                            subTasks.add(task)
                        } else {
                            parentTasks.add(task)
                        }
                    }
                    // A subtask gets a row only after an open parent in this list. One whose
                    // parent is completed or absent gets no row.
                    parentTasks.forEach { parent ->
                        allTasks.add(parent)
                        allTasks.addAll(subTasks.filter { it.parentTaskId == parent.taskId })
                    }

                    // Only parents and completed rows count. Open subtasks with no open parent
                    // leave the page empty.
                    emptyState.value = parentTasks.isEmpty() && completed.isEmpty()
                    loading.value = false

                    // Open rows come first, with their check shown while active, and the completed
                    // rows follow them.
                    val all = allTasks.map { it.toTaskPreview(true, showCheckWhenActive = true) }.toMutableList<ListItem>()
                    all.addAll(completed)
                    listItems.value = all
                }
            }
        }

    /**
     * Written by the license collector in init and read on each load.
     */
    private var licensed = false
    lateinit var sortSettings: TaskList

    @JvmField val emptyState = MutableLiveData<Boolean>()
    @JvmField val loading = MutableLiveData<Boolean>()
    val selectedItem = MutableLiveData<EmptyStateData>()
    val adsVisible = MutableLiveData<Boolean>()

    /**
     * Created as a MediatorLiveData but exposed through the base class's MutableLiveData type.
     */
    override val listItems: MutableLiveData<List<ListItem>> = MediatorLiveData()

    private var filterJob: Job? = null
    /**
     * Replaced on each emission of the non-archived list flow collected in init.
     */
    private var taskLists = emptyList<TaskList>()

    /**
     * The lists that are not archived, the targets a selection can be moved to.
     */
    val collections: List<TaskList>
        get() = taskLists

    /**
     * The id of the list this page shows.
     */
    val listQuery: String
        get() = listId

    /**
     * The list this page shows, once addTask has read it; the add button then opens the detail
     * screen for it at once.
     */
    var taskCollection: TaskList? = null

    /**
     * Returns the same value as taskCollection.
     */
    val taskDetailArgs: TaskList?
        get() = taskCollection

    /**
     * The list this page shows as last read, with its sort settings; null until it is read.
     */
    val taskList: TaskList?
        get() = if (::sortSettings.isInitialized) sortSettings else null

    /**
     * The rows the page shows: the list's tasks in its order, then the completed ones.
     */
    val taskItems: LiveData<List<ListItem>>
        get() = listItems

    /**
     * The actions done here that can be undone, for the page's undo snackbar.
     */
    val events: SingleLiveEvent<UndoEntry>
        get() = actions

    /**
     * The page's list, from its LIST_ID argument.
     */
    @JvmName("setListIdArgument")
    fun setListId(id: String) {
        // Goes through the listId setter, so calling this starts loading.
        listId = id
    }

    init {
        // All three collectors run in viewModelScope and stop when the view model is cleared.
        viewModelScope.launch {
            taskListRepository.getTaskListWithoutArchivedFlow().collect {
                taskLists = it
            }
        }
        viewModelScope.launch {
            // licensed is updated before the reload, so the new load sees the current license.
            licenseInteractor.observeLicense().collect { license ->
                licensed = license.isPremium()
                reloadTasks()
            }
        }
        viewModelScope.launch {
            // Only changes to this settings key trigger a reload.
            appSettings.listenChanges("KEY_SHOW_COMPLETED_TASKS_ON_MAIN").collect {
                reloadTasks()
            }
        }
    }

    override fun onTagsChanged() {
        reloadTasks()
    }

    fun reloadTasks() {
        // An empty listId means no list has been set yet, so there is nothing to reload.
        if (listId.isNotEmpty()) {
            // Re-assigning restarts loading through the setter
            listId = listId
        }
    }
}

/**
 * Whether completed tasks show under the open ones on a list's page.
 */
private val AppSettings.isShowCompletedTasksOnMain: Boolean
    get() = isShowCompletedTasksOnMain()
