/*
 * Builds the My Day list: tasks due today or earlier, or due within a chosen range of days, with
 * completed tasks removed and the rest sorted by due date. The range is a plain field set by
 * setDateRange. Nothing refreshes until updateTasks runs, which the fragment calls after each
 * range change and the base class hooks call when tasks, lists or tags change. Each run recomputes
 * three outputs together: the toolbar title, the list items, and an empty state that is null
 * whenever the list has items.
 */
package com.rentelix.android.todoapp.feature.myday

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.EventLogger
import app.consent.LocaleProvider
import app.injection.data.TagRepository
import app.injection.misc.RateUsTrigger
import app.task.data.isCompleted
import app.main.stringResource
import app.task.data.Task
import app.task.data.TaskRepository
import app.task.domain.CompleteTaskUseCase
import app.tasklist.actions.ListItem
import tasklist.data.TaskListRepository
import app.tasks.state.EmptyState
import app.tasks.state.EmptyStateAction
import app.ui.strings.StringResource
import app.ui.strings.addDays
import app.ui.strings.atNineAm
import app.ui.strings.getDateParts
import app.ui.strings.isToday
import app.ui.strings.nextReminderTime
import app.ui.strings.toStringResource
import app.ui.strings.withoutTime
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.task.BaseTaskListViewModel
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Passes every collaborator except localeProvider on to BaseTaskListViewModel; localeProvider only
 * feeds the date format of the title.
 */
class MyDayTaskListViewModel(
    analytics: EventLogger,
    router: ru.terrakok.cicerone.Router,
    completeTaskUseCase: CompleteTaskUseCase,
    rateUsInteractor: RateUsTrigger,
    taskRepository: TaskRepository,
    tagResource: TagRepository,
    taskListRepository: TaskListRepository,
    private val localeProvider: LocaleProvider
) : BaseTaskListViewModel(
    analytics = analytics,
    router = router,
    rateUsInteractor = rateUsInteractor,
    taskRepository = taskRepository,
    tagRepository = tagResource,
    taskListRepository = taskListRepository,
    completeTaskUseCase = completeTaskUseCase
) {

    /**
     * Null stands for no range; the fragment then shows its default today title.
     */
    val toolbarTitle: MutableLiveData<StringResource?> = MutableLiveData<StringResource?>()

    /**
     * Kept as a plain field, not LiveData, so setting it changes nothing on screen until
     * updateTasks runs.
     */
    private var dateRange: Pair<Date, Date>? = null
    /**
     * Starting as false keeps the clear button hidden until a range is picked.
     */
    val dateRangeVisible: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    val emptyState: MutableLiveData<EmptyState?> = MutableLiveData<EmptyState?>()


    fun setDateRange(dateRange: Pair<Date, Date>?) {
        this.dateRange = dateRange
    }

    fun getDateRange(): Pair<Date, Date>? {
        return this.dateRange
    }


    /**
     * The same object is exposed read-only as tasks2 and writable as listItems for the base class.
     */
    private val _tasks2: MutableLiveData<List<ListItem>> = MutableLiveData<List<ListItem>>()
    val tasks2: LiveData<List<ListItem>>
        get() = _tasks2

    override val listItems: MutableLiveData<List<ListItem>> get() {
        return _tasks2
    }

    /**
     * All three change hooks rebuild the whole list, so the current range and filters apply to the
     * fresh data.
     */
    override fun onTasksChanged() {
        updateTasks()
    }

    override fun onTaskListsChanged() {
        updateTasks()
    }

    override fun onTagsChanged() {
        updateTasks()
    }

    fun updateTasks() {
        val range = dateRange
        toolbarTitle.value = if (range != null) {
            val start = range.first
            val end = range.second
            val dates = getDateParts(start)
            val endDates = getDateParts(end)
            // Built on each call with the current locale, so a locale change shows up in the next
            // title.
            val sdf = SimpleDateFormat("d MMM", localeProvider.getLocale())
            val title = sdf.format(start)
            // Shows "start - end", e.g. "3 May - 9 May", unless parts 0, 1 and 2 of both dates match;
            // then only the start is shown.
            if (dates[2] != endDates[2] || dates[1] != endDates[1] || dates[0] != endDates[0]) {
                "$title - ${sdf.format(end)}"
            } else {
                title
            }.toStringResource()
        } else {
            null
        }
        // Starts as the no-tasks state. Its add action proposes 9 AM on the range start when a
        // range is set that starts on a day other than today, and nextReminderTime() otherwise.
        var emptyState: EmptyState? = EmptyState(
            imageRes = R.drawable.ic_agenda,
            title = R.string.task_list_empty_state_title_no_tasks_for_date_title,
            description = R.string.task_list_empty_state_title_no_tasks_for_date_description,
            action = EmptyStateAction.AddTaskAction(
                if (range != null && !range.first.isToday()) {
                    range
                        .first.atNineAm
                } else {
                    nextReminderTime()
                }
            )
        )
        // Day starts in milliseconds, so due dates are compared by calendar day only.
        val dateStart = range?.first?.withoutTime()?.time
        val dateEnd = range?.second?.withoutTime()?.time
        // Start of tomorrow: without a range, any task due before it, overdue ones included,
        // counts as My Day.
        val tomorrow = Date().addDays(1).withoutTime()
        val filtered = ArrayList<Task>()
        for (task in tasks) {
            // Search for tasks with the right due date
            val due = task.dueDate
            var isTask = false
            // Tasks with no due date never match.
            if (due != null) {
                if (dateStart != null && dateEnd != null) {
                    val divDate = due.withoutTime().time
                    // Both ends are inclusive. With a range ending on day D, a task due at 18:00
                    // on D strips to the start of D, which equals dateEnd, so it matches.
                    isTask = dateStart <= divDate && dateEnd >= divDate
                } else {
                    isTask = due.before(tomorrow)
                }
            }
            if (isTask) {
                // Elvis binds tighter than ||, so this reads as (due today) or (range set). A
                // match switches the fallback to the all-complete state, which stays only if every
                // match is completed. With no range, a lone completed task due today gives the
                // all-complete state, while a lone completed overdue task leaves the no-tasks
                // state.
                if (due?.isToday() ?: false || dateStart != null && dateEnd != null) {
                    emptyState = EmptyState(
                        imageRes = R.drawable.ic_firework,
                        title = R.string.task_list_empty_state_title_all_complete_title,
                        description = R.string.task_list_empty_state_title_all_complete_description,
                        action = EmptyStateAction.RetryAction
                    )
                }

                // Remove the task if it's already done
                if (!task.isCompleted()) {
                    filtered.add(task)
                }
            }
        }
        // Sorts earliest due first; every filtered task has a due date, so the null ordering of
        // compareValues never applies.
        val sortedTasks = filtered.sortedWith(
            Comparator { t1: Task, t2: Task ->
                compareValues(t1.dueDate, t2.dueDate)
            }
        )
        // groupByReminder is on only when no range is set.
        val listItems = mapToListItems(
            list = sortedTasks,
            showTags = true,
            showCheckWhenActive = true,
            showCheckWhenCompleted = false,
            groupByReminder = range == null
        ) { dueDate }
        // Any item in the list overrides whichever empty state was chosen above.
        if (listItems.isNotEmpty()) {
            emptyState = null
        }
        // The list is published before the empty state, and the fragment uses the empty state
        // alone to decide whether the recycler is visible.
        _tasks2.value = listItems
        this.emptyState.value = emptyState
    }
}
