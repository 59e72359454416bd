/*
 * Shared base for task-list screens. It keeps in-memory copies of tasks, tags, all task lists and
 * non-archived task lists, each refreshed by its own flow collector started in init. Subclasses
 * react through the on…Changed hooks, which run after the matching copy is replaced, and call
 * mapToListItems to turn tasks into sectioned header and TaskListItem rows that read the cached
 * tags and lists. completeTask toggles a cached task's completion through a command object, then
 * posts a CompleteActionType action; openTaskDetail routes to the detail screen with the cached
 * task.
 */
package com.rentelix.android.todoapp.feature.task

import app.undo2.CompleteActionType
import app.analytics.EventLogger
import app.injection.misc.RateUsTrigger
import app.injection.data.Tag
import app.injection.data.TagRepository
import app.task.data.Task
import app.task.data.TaskRepository
import app.task.domain.CompleteTaskUseCase
import app.tasklist.actions.DateListItem
import app.tasklist.actions.EmptyListItem
import app.tasklist.actions.ListItem
import app.tasklist.actions.TaskListItem
import tasklist.data.TaskList
import tasklist.data.TaskListRepository
import app.undo.CommandReceiver
import app.undo.command.CompleteTaskByIdCommand
import app.undo.command.TaskCompletionCommand
import app.task.data.isCompleted
import app.task.data.isSubTask
import app.ui.strings.isToday
import app.ui.strings.withoutTime
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.common.mvvm.BasePremiumViewModel
import java.util.Date
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import ru.terrakok.cicerone.Router
import timber.log.Timber

abstract class BaseTaskListViewModel(
        analytics: EventLogger,
        private val router: Router,
        private val rateUsInteractor: RateUsTrigger,
        val taskRepository: TaskRepository,
        private val tagRepository: TagRepository,
        val taskListRepository: TaskListRepository,
        private val completeTaskUseCase: CompleteTaskUseCase
) : BasePremiumViewModel(
        analytics = analytics, router = router
) {
    /**
     * Caches that the collectors in init replace wholesale; each starts empty, so lookups against
     * it find nothing until its flow first emits.
     */
    private var taskLists: List<TaskList> = emptyList()
    protected var notArchivedTaskLists: List<TaskList> = emptyList()
    protected var tasks: List<Task> = emptyList()
    private var tags: List<Tag> = emptyList()

    /**
     * The four collectors run as separate coroutines, and their first emissions can arrive in any
     * order. A subclass that builds rows in onTasksChanged gets no tags or list names until those
     * flows emit, unless it also rebuilds in onTagsChanged and onTaskListsChanged.
     */
    init {

        viewModelScope.launch {
            taskRepository.observeTasks().collect {
                tasks = it
                onTasksChanged()
            }
        }

        viewModelScope.launch {
            tagRepository.getTagFlow().collect {
                tags = it
                onTagsChanged()
            }
        }

        viewModelScope.launch {
            taskListRepository.getAllTaskListFlow().collect {
                taskLists = it
                onTaskListsChanged()
            }
        }

        // This collector only refreshes notArchivedTaskLists and runs no hook, so subclasses see
        // the new value the next time they read it.
        viewModelScope.launch {
            taskListRepository.getTaskListWithoutArchivedFlow().collect {
                notArchivedTaskLists = it
            }
        }
    }

    /**
     * Each subclass supplies the LiveData its screen observes; this class never writes to it.
     */
    abstract val listItems: MutableLiveData<List<ListItem>>

    /**
     * The hooks are empty by default and run inside the collecting coroutine, right after tasks,
     * tags or taskLists has been replaced.
     */
    open fun onTasksChanged() {
    }

    open fun onTagsChanged() {
    }

    open fun onTaskListsChanged() {
    }


    /**
     * The show and strikeThrough flags go to toTaskPreview for every task. In the plain mode,
     * field picks the date that sections the tasks. groupByReminder switches to three fixed
     * sections keyed on dueDate, and field is then not used. Within a section, rows keep the order
     * of list.
     */
    protected fun mapToListItems(
            list: List<Task>,
            showTags: Boolean = false,
            showTaskListName: Boolean = false,
            showCheckWhenActive: Boolean = false,
            showCheckWhenCompleted: Boolean = false,
            strikeThroughCompleted: Boolean = false,
            groupByReminder: Boolean = false,
            field: Task.() -> Date?
    ): List<ListItem> {
        val result: MutableList<ListItem> = ArrayList()
        // Holds undated rows in the plain mode so they can be appended after all dated sections;
        // the grouped mode does not use it.
        val noDueDateAppTaskPreviews: MutableList<ListItem> = ArrayList()

        if (groupByReminder) {
            val withReminder = mutableListOf<Task>()
            val withoutReminder = mutableListOf<Task>()

            for (task in list) {
                when {
                    task.dueDate != null -> withReminder.add(task)
                    else -> withoutReminder.add(task)
                }
            }

            val reminderForToday = mutableListOf<Task>()
            val reminderNotToday = mutableListOf<Task>()

            for (task in withReminder) {
                when {
                    // dueDate is non-null here because only tasks with a dueDate went into
                    // withReminder. Overdue and future dates both land in reminderNotToday.
                    task.dueDate!!.isToday() -> reminderForToday.add(task)
                    else -> reminderNotToday.add(task)
                }
            }

            // Today's tasks first, then the other dated tasks, then the undated ones
            if (reminderForToday.isNotEmpty()) {
                // The today section is headed by the current moment, not by a task's date.
                result.add(DateListItem(date = Date()))
                result.addAll(
                        reminderForToday.map {
                            it.toTaskPreview(
                                    showTags,
                                    showTaskListName,
                                    showCheckWhenActive,
                                    showCheckWhenCompleted,
                                    strikeThroughCompleted
                            )
                        }
                )
            }

            if (reminderNotToday.isNotEmpty()) {
                // Past and future dated tasks share one section under a dateless separator; for
                // example, a task due yesterday and one due next week sit together in input order.
                result.add(EmptyListItem)
                result.addAll(
                        reminderNotToday.map {
                            it.toTaskPreview(
                                    showTags,
                                    showTaskListName,
                                    showCheckWhenActive,
                                    showCheckWhenCompleted,
                                    strikeThroughCompleted
                            )
                        }
                )
            }

            if (withoutReminder.isNotEmpty()) {
                // A null-dated header opens the undated section, which always comes last.
                result.add(DateListItem(date = null))
                result.addAll(
                        withoutReminder.map {
                            it.toTaskPreview(
                                    showTags,
                                    showTaskListName,
                                    showCheckWhenActive,
                                    showCheckWhenCompleted,
                                    strikeThroughCompleted
                            )
                        }
                )
            }
        } else {
            // Holds the day of the previous header. A new header is added only when a task's day
            // differs, so list must be sorted by field for each day to form one section; days that
            // alternate repeat their headers.
            var lastTimeMillis = 0L

            for (task in list) {
                val date = task.field()
                val preview = task.toTaskPreview(
                        showTags,
                        showTaskListName,
                        showCheckWhenActive,
                        showCheckWhenCompleted,
                        strikeThroughCompleted
                )

                if (date == null) {
                    noDueDateAppTaskPreviews.add(preview)
                } else {
                    // Days are compared at midnight, but the header keeps the task's full date.
                    // For example, tasks at Mon 09:00, Mon 15:00 and Tue 08:00 plus one undated
                    // task give header(Mon 09:00), Mon 09:00, Mon 15:00, header(Tue 08:00), Tue
                    // 08:00, header(null), then the undated task.
                    date.withoutTime.time.let { currentTimeMillis ->
                        if (currentTimeMillis != lastTimeMillis) {
                            result.add(DateListItem(date = date))
                            lastTimeMillis = currentTimeMillis
                        }
                    }
                    result.add(preview)
                }
            }

            // Undated rows keep their relative order and go under one null-dated header after
            // every dated section.
            if (noDueDateAppTaskPreviews.isNotEmpty()) {
                result.add(DateListItem(date = null))
                result.addAll(noDueDateAppTaskPreviews)
            }
        }

        return result
    }

    /**
     * Tags, list name and archived flag come from the caches as they stand at call time.
     */
    protected fun Task.toTaskPreview(
            showTags: Boolean = false,
            showTaskListName: Boolean = false,
            showCheckWhenActive: Boolean = false,
            showCheckWhenCompleted: Boolean = false,
            strikeThroughCompleted: Boolean = false
    ): TaskListItem {
        // Tags keep the cached tag order rather than the tagIds order, and ids with no cached tag
        // are dropped.
        val tags = if (showTags) this@BaseTaskListViewModel.tags.filter { tagIds.contains(it.tagId) } else emptyList()
        // Null when the lists have not loaded or listId matches none; the row then has no list
        // name and counts as not archived.
        val taskList = taskLists.find { it.taskListId == listId }
        // Priorities 1 to 4 map to colours from fire down to low, and null gives no colour. Any
        // other value throws IllegalStateException from error, which fails the whole
        // mapToListItems call.
        val priorityColor = when (priority) {
            1 -> R.color.priority_fire
            2 -> R.color.priority_high
            3 -> R.color.priority_middle
            4 -> R.color.priority_low
            null -> null
            else -> error("unknown priority: $priority")
        }

        val (reminderIcon, reminderColor) = getReminderIconAndColor()
        // The flag that matches the task's state decides the check. For example, a completed task
        // with showCheckWhenCompleted false shows none, even when showCheckWhenActive is true.
        var isCompleteCheckVisible = if (isCompleted) showCheckWhenCompleted else showCheckWhenActive
        return TaskListItem(
                id = taskId,
                name = taskName,
                isCompleted = isCompleted,
                isCompleteCheckVisible = isCompleteCheckVisible,
                strikeThroughForCompleted = strikeThroughCompleted,
                description = description,
                reminderDate = dueDate,
                reminderIcon = reminderIcon,
                taskListName = if (showTaskListName && taskList != null) taskList.taskListName else null,
                isTaskListArchived = taskList?.isArchived ?: false,
                reminderColor = reminderColor,
                priorityColor = priorityColor,
                tags = tags,
                isSubTask = isSubTask
        )
    }

    /**
     * Incomplete tasks go through CompleteTaskByIdCommand with true; completed ones go through
     * TaskCompletionCommand with the task itself.
     */
    fun completeTask(taskId: String) {
        viewModelScope.launch {
            // The cache is read once, when the coroutine starts. An empty cache or an unknown id
            // only logs and returns, and no action is posted.
            val tasks = this@BaseTaskListViewModel.tasks.takeIf { it.isNotEmpty() }
            if (tasks == null) {
                Timber.d("task list is null or empty")
                return@launch
            }

            val task = tasks.find { it.taskId == taskId }
            if (task == null) {
                Timber.d("can't find task(id = $taskId)")
                return@launch
            }

            val completeAction: Boolean

            if (!task.isCompleted) {
                completeAction = true
                val command = CompleteTaskByIdCommand(
                        completeTaskUseCase,
                        taskId,
                        true
                )

                // In both branches the command is stored in CommandReceiver.pendingCommand before
                // it runs.
                CommandReceiver.pendingCommand = command

                command.execute()
            } else {
                completeAction = false

                val command = TaskCompletionCommand(
                        completeTaskUseCase,
                        task
                )

                CommandReceiver.pendingCommand = command
                command.execute()
            }

            // The posted action tells whether the task was completed or reopened; only completion
            // reaches the rate-us trigger.
            val action = CompleteActionType(isComplete = completeAction)
            this@BaseTaskListViewModel.postAction(action, 1)
            if (completeAction) {
                rateUsInteractor.onTaskCompleted()
            }
        }
    }

    /**
     * The same mapping for a list of tasks as the receiver, the form the list pages call it in.
     */
    @JvmName("mapToListItemsOf")
    protected fun List<Task>.mapToListItems(
            showTags: Boolean = false,
            showTaskListName: Boolean = false,
            showCheckWhenActive: Boolean = false,
            showCheckWhenCompleted: Boolean = false,
            strikeThroughCompleted: Boolean = false,
            groupByReminder: Boolean = false,
            field: (Task) -> Date?
    ): List<ListItem> = mapToListItems(
            this,
            showTags,
            showTaskListName,
            showCheckWhenActive,
            showCheckWhenCompleted,
            strikeThroughCompleted,
            groupByReminder,
            field
    )

    /**
     * first throws NoSuchElementException when taskId is not in the cached tasks, so the id must
     * come from a row built from this cache.
     */
    fun openTaskDetail(taskId: String) {
        tasks.first { it.taskId == taskId }
                .let { router.navigateTo("TASK_DETAIL", it) }
    }

}

/**
 * The due date's icon and colour on a task row: overdue in the fire colour, due today in the accent
 * colour, later or no due date in the row's own colour; no icon.
 */
private fun Task.getReminderIconAndColor(): Pair<Int?, Int?> {
    // No due date gives neither icon nor colour; the icon is null in every branch.
    val due = dueDate ?: return Pair(null, null)
    return when {
        // The before check runs first, so a task due at 08:00 today gets the fire colour when it
        // is now 10:00. Only times later today get the accent colour.
        due.before(Date()) -> Pair(null, R.color.priority_fire)
        due.isToday() -> Pair(null, R.color.colorAccent)
        else -> Pair(null, null)
    }
}

/**
 * The day of this date, at midnight.
 */
private val Date.withoutTime: Date
    get() = withoutTime()
