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
import app.isPremium
import app.consent.LocaleProvider
import app.ui.strings.SingleLiveEvent
import app.ui.strings.StringResource
import app.ui.strings.UnitLiveEvent
import app.ui.addDays
import app.ui.generateUuid
import app.ui.nextReminderTime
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
    private val taskRepository: TaskRepository,
    private val taskListRepository: TaskListRepository,
    private val tagRepository: TagRepository,
    private val saveTaskUseCase: SaveTaskUseCase,
    private val licenseInteractor: LicenseRepository,
    notificationReminderAction: NotificationReminderAction,
    private val localeProvider: LocaleProvider,
    private val rateUsInteractor: RateUsTrigger,
    private val completeTaskUseCase: CompleteTaskUseCase
) : BasePremiumViewModel(
    analytics,
    router
) {
    val detailRouter = router
    lateinit var taskLists: List<TaskList>
    lateinit var tags: List<Tag>
    val titleLiveData = MutableLiveData<String>()
    val descriptionLiveData = MutableLiveData<String>()
    val dueDateLiveData = MutableLiveData<Date>()
    val reminderDateLiveData = MutableLiveData<Date>()
    val startDateLiveData = MutableLiveData<Date>()
    val repeatDateLiveData = MutableLiveData<Date>()
    val repeatLiveData = MutableLiveData<Repeat?>()
    val priorityLiveData = MutableLiveData<StringResource>()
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
    var task: Task? = null
    lateinit var tasks: List<Task>
    val countLiveData = MutableLiveData<Int>()
    lateinit var items: List<SubTaskListItem>
    val itemsLiveData = MutableLiveData<List<SubTaskListItem>>()
    val subTaskFlagLiveData = MutableLiveData<Boolean>()
    val indexLiveData = MutableLiveData<Int>()
    var selectedItems = mutableListOf<SubTaskListItem>()
    val repeatEvent = SingleLiveEvent<Repeat?>()
    val unitEvent = UnitLiveEvent()
    val reminderEvent = SingleLiveEvent<ReminderUiModel>()
    val dateEvent = SingleLiveEvent<ReminderUiModel>()
    val saveEvent = SingleLiveEvent<ReminderUiModel?>()
    val navigationEvent = SingleLiveEvent<Unit>()
    val priorityEvent = SingleLiveEvent<StringResource?>()
    val premiumLiveData = MutableLiveData<Boolean>()
    var title = generateUuid()
    private var selectedTagNames: MutableSet<String> = LinkedHashSet()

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
                    calendar.time = addDays(calendar.time, 1)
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
