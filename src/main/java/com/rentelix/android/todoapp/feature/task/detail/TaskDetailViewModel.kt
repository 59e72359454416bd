package com.rentelix.android.todoapp.feature.task.detail

import app.feature.remote.FeatureManager
import app.analytics.EventLogger
import app.billing.license.LicenseRepository
import app.injection.misc.RateUsTrigger
import app.injection.services.NotificationReminderAction
import app.injection.data.Tag
import app.injection.data.TagRepository
import app.task.data.Task
import app.task.data.TaskRepository
import app.task.detail.ReminderUiModel
import app.task.detail.SubTaskListItem
import app.task.domain.CompleteTaskUseCase
import app.task.domain.SaveTaskUseCase
import tasklist.data.TaskList
import tasklist.data.TaskListRepository
import app.billing.license.isPremium
import app.consent.LocaleProvider
import app.ui.strings.SingleLiveEvent
import app.ui.strings.StringResource
import app.ui.strings.UnitLiveEvent
import app.ui.strings.addDays
import app.ui.strings.generateUuid
import app.ui.strings.nextReminderTime
import com.rentelix.android.todoapp.common.mvvm.BasePremiumViewModel
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryDay
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryMonth
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryWeek
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryYear
import com.rentelix.android.todoapp.feature.task.data.repeat.Repeat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import ru.terrakok.cicerone.Router

/**
 * Edit state for one task: each field is exposed as a MutableLiveData holder, and one-shot UI signals go
 * through SingleLiveEvent.
 */
class TaskDetailViewModel(
    analytics: EventLogger,
    featureManager: FeatureManager,
    router: Router,
    val taskRepository: TaskRepository,
    val taskListRepository: TaskListRepository,
    val tagRepository: TagRepository,
    val saveTaskUseCase: SaveTaskUseCase,
    private val licenseInteractor: LicenseRepository,
    notificationReminderAction: NotificationReminderAction,
    val localeProvider: LocaleProvider,
    val rateUsInteractor: RateUsTrigger,
    val completeTaskUseCase: CompleteTaskUseCase
) : BasePremiumViewModel(
    analytics,
    router
) {
    val detailRouter = router
    lateinit var taskLists: List<TaskList>
    lateinit var allTags: List<Tag>
    val titleLiveData = MutableLiveData<String>()
    val descriptionLiveData = MutableLiveData<String>()
    val dueDateLiveData = MutableLiveData<Date>()
    val reminderDateLiveData = MutableLiveData<Date>()
    val startDateLiveData = MutableLiveData<Date>()
    val repeatDateLiveData = reminderDateLiveData
    val repeatLiveData = MutableLiveData<Repeat?>()
    @JvmField val footerResource = MutableLiveData<StringResource>()
    val tagSelections = MutableLiveData<List<Pair<Tag, Boolean>>>()
    val taskListSelection = MutableLiveData<TaskList>()
    val noteLiveData = MutableLiveData<String>()
    val featureEnabled = MutableLiveData(featureManager.isEnabled())
    val featureTagsIsEnabled = MutableLiveData<Boolean>()
    val featureConfigIsEnabled = MutableLiveData<Boolean>()
    val featureEnabledSecondary = MutableLiveData(featureManager.isEnabled())
    val featureSubtasksIsEnabled = MutableLiveData<Boolean>()
    val featureTagsIsEnabled2 = MutableLiveData<Boolean>()
    val featureConfigIsEnabled2 = MutableLiveData<Boolean>()
    val featurePriorityIsEnabled = MutableLiveData<Boolean>()
    var titleRaw: Task? = null
    lateinit var tasks: List<Task>
    val countLiveData = MutableLiveData<Int>()
    lateinit var subTaskListToSave: List<SubTaskListItem>
    val itemsLiveData = MutableLiveData<List<SubTaskListItem>>()
    val subTaskFlagLiveData = MutableLiveData<Boolean>()
    val indexLiveData = MutableLiveData<Int>()
    var selectedItems = mutableListOf<SubTaskListItem>()
    val repeatEvent = SingleLiveEvent<Repeat?>()
    val unitEvent = UnitLiveEvent()
    val reminderEvent = SingleLiveEvent<ReminderUiModel>()
    val dateEvent = SingleLiveEvent<ReminderUiModel>()
    val saveEvent = SingleLiveEvent<ReminderUiModel>()
    val navigationEvent = SingleLiveEvent<Unit>()
    val priorityEvent = SingleLiveEvent<StringResource>()
    val premiumLiveData = MutableLiveData<Boolean>()
    var taskId = generateUuid()
    var selectedTagNames: MutableSet<String> = LinkedHashSet()

    // The names the fragment, its coroutines and listeners and the binding use for the state above;
    // each stands for the same holder. The binding reads its names as fields.

    /**
     * The title as edited, two-way in the binding; titleLiveData is the title loaded into the view.
     */
    @JvmField val title = MutableLiveData<String>()
    @JvmField val description = descriptionLiveData

    /**
     * The due date: the reminder shown, the date the pickers start from, the one a repeat needs.
     */
    @JvmField val date = reminderDateLiveData
    val due get() = reminderDateLiveData
    val updateDateLiveData = MutableLiveData<Date>()
    val completionDateLiveData = MutableLiveData<Date>()
    @JvmField val repeat = repeatLiveData

    /**
     * The priority, from 1 (fire) to 4 (low), or null.
     */
    val priorityLiveData = indexLiveData
    @JvmField val index = indexLiveData
    @JvmField val listName = noteLiveData
    val tags get() = tagSelections
    val lists get() = taskLists

    /**
     * 0: an existing task, 1: a new task, 2: a completed task, shown read-only.
     */
    val mode = countLiveData
    var notEditingSubTaskList: List<Task>
        get() = tasks
        set(value) {
            tasks = value
        }
    @JvmField val subTasks = itemsLiveData

    val completedLiveData = MutableLiveData<Boolean>()
    val isReadOnly = completedLiveData
    @JvmField val isLoading = completedLiveData

    // The sections shown: all of them for a new task; EditModeCoroutine sets them for a task it
    // opens.
    @JvmField val descriptionVisible = MutableLiveData(true)
    val reminderVisible = MutableLiveData(true)
    @JvmField val dateExtrasVisible = reminderVisible
    @JvmField val repeatRowVisible = reminderVisible
    @JvmField val priorityVisible = MutableLiveData(true)
    val addSubTaskVisible = MutableLiveData(true)
    @JvmField val addSubTaskAllowed = addSubTaskVisible
    @JvmField val subTasksVisible = MutableLiveData(true)
    val addTagVisible = MutableLiveData(true)
    val isDeleteVisible = MutableLiveData<Boolean>()
    val deleteVisible = isDeleteVisible
    val isCompleteVisible = MutableLiveData<Boolean>()
    val completeVisible = isCompleteVisible
    val isEditable = MutableLiveData<Boolean>()
    val isTitleEditable = MutableLiveData<Boolean>()
    val isDescriptionEditable = MutableLiveData<Boolean>()
    val isSubTaskEditable = MutableLiveData<Boolean>()

    // The list name tapped: the list dialog. The repeat row tapped (premium): the repeat menu. The
    // date row tapped: a date, then a time. The due day and the due time buttons: each its picker.
    @JvmField val showDialogEvent = navigationEvent
    val repeatMenuEvent = unitEvent
    @JvmField val showRepeatDialogEvent = unitEvent
    @JvmField val showDatePickerEvent = saveEvent
    @JvmField val showReminderPickerEvent = reminderEvent
    @JvmField val showDeadlinePickerEvent = dateEvent
    val toastEvent = priorityEvent
    val initiatorEvent = initiator

    val isPremium = premiumLiveData
    @JvmField val repeatFeatureEnabled = premiumLiveData

    val closeEvent = ScreenExit()
    val undoAction = closeEvent

    /**
     * Leaves the screen through the router: call() once a save, a completion or a deletion is done,
     * undo() for the reply button of a completed task, which only goes back.
     */
    inner class ScreenExit {
        fun call() = detailRouter.exit()
        fun undo() = detailRouter.exit()
    }

    /**
     * An unpaid user asks for a premium feature: the premium prompt shows.
     */
    fun requestPremiumFeature(feature: String) = setInitiator(feature)

    fun requestFeature(feature: String) = setInitiator(feature)

    fun setTagSelected(tag: Tag, isChecked: Boolean) = setTagChecked(tag, isChecked)

    init {
        viewModelScope.launch {
            // taskLists is set inside the coroutine, so reading it before this line runs throws
            // for an uninitialised lateinit.
            taskLists = taskListRepository.getNotArchivedTaskLists()
            // collect suspends for as long as the scope lives, so nothing placed after it in this
            // block would run.
            licenseInteractor.observeLicense()
                .collect { premiumLiveData.value = it.isPremium() }
        }
    }

    fun setTagChecked(tag: Tag, isChecked: Boolean) {
        timber.log.Timber.d("${tag.tagName} isChecked:$isChecked")
        // Until the first license emission the value is null, which takes the non-premium branch.
        if (premiumLiveData.value == true) {
            if (isChecked) {
                // The set holds tag ids despite its name; adding an id twice keeps a single entry
                // in first-insertion order.
                selectedTagNames.add(tag.tagId)
            } else {
                selectedTagNames.remove(tag.tagId)
            }
        } else {
            if (isChecked) {
                // Throws if tagSelections was never filled.
                val currentList = checkNotNull(tagSelections.value)
                tagSelections.setValue(
                    currentList.toMutableList().apply {
                        // Non-premium users get the tag reset to unchecked. If the id is absent,
                        // indexOfFirst gives -1 and the assignment throws.
                        this[indexOfFirst { it.first.tagId == tag.tagId }] =
                            tag to false
                    }
                )
                setInitiator("FEATURE_TAGS")
            } else {
                selectedTagNames.remove(tag.tagId)
            }
        }
    }

    fun setRepeat(repeat: Repeat?) {
        // дата по умолчанию для выбранного повтора
        val dueDateWithTime: Date? = when (repeat) {
            is EveryDay -> nextReminderTime()
            is EveryWeek -> {
                val startDate = nextReminderTime()
                val weekDays = repeat.weekDays
                val calendar = Calendar.getInstance()
                calendar.time = startDate
                // переход к ближайшему следующему дню недели из повтора
                do {
                    calendar.time = calendar.time.addDays(1)
                } while (!weekDays.equalsWeekDay(calendar.time))
                calendar.time
            }
            is EveryMonth -> nextReminderTime()
            is EveryYear -> nextReminderTime()
            null -> repeatDateLiveData.value
        }
        repeatLiveData.value = repeat
        // ранее заданная дата повтора не перезаписывается
        repeatDateLiveData.setValue(
            repeatDateLiveData.value ?: dueDateWithTime
        )
    }
}
