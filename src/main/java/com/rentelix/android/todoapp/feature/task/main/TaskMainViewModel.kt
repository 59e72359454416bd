/*
 * Turns several repository and settings streams into screen state for the main task screen: the
 * task-list tabs, their titles with optional progress counters, the selected page, an ads banner,
 * update and migration dialogs, and the rate-us prompt. Each stream is collected in its own
 * viewModelScope coroutine started from init. Task, title-mode and license emissions all rebuild
 * the titles through updateListTitles, which waits until the tabs have been loaded first. User
 * answers come back through onRateUsClicked, onUpdateShown and onPageSelected.
 */
package com.rentelix.android.todoapp.feature.task.main

import androidx.lifecycle.MutableLiveData
import app.analytics.EventLogger
import app.billing.license.LicenseRepository
import app.consent.AppSettings
import app.consent.FeedbackSender
import app.consent.PreferenceStore
import app.data.firestore.FirestoreMigration
import app.di.cache.UpdateController
import app.di.cache.UpdateState
import app.di.config.AdsBannerData
import app.di.config.DiscountPolicy
import app.feature.remote.FeatureManager
import app.injection.misc.RateUsTrigger
import app.injection.providers.InAppReviewRepository
import app.main.CoroutineUtils
import app.task.data.Task
import app.task.data.TaskRepository
import app.task.data.isCompleted
import app.task.main.ClearTaskAction
import app.task.main.ShowBannerAdsAction
import app.task.main.Banner as Banner2
import app.task.main.Button as Button2
import app.task.main.CollectionTab
import app.task.main.TaskMainLaunchCoroutine
import app.ui.strings.SingleLiveEvent
import app.ui.strings.UnitLiveEvent
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.common.mvvm.BasePremiumViewModel
import com.rentelix.android.todoapp.feature.migration.FirestoreMigrationState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import ru.terrakok.cicerone.Router
import tasklist.data.TaskListRepository
import timber.log.Timber
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

class TaskMainViewModel(
    taskListRepository: TaskListRepository,
    val router: Router,
    private val taskRepository: TaskRepository,
    private val userSettings: PreferenceStore,
    val licenseInteractor: LicenseRepository,
    private val rateUsInteractor: RateUsTrigger,
    val analytics: EventLogger,
    private val mailClient: FeedbackSender,
    val adsUseCase: DiscountPolicy,
    private val updateRepository: UpdateController,
    private val inAppReviewRepository: InAppReviewRepository,
    private val appSettings: AppSettings,
    private val featureManager: FeatureManager,
    private val firestoreMigration: FirestoreMigration
) : BasePremiumViewModel(analytics, router) {

    /**
     * Tabs built from the non-archived task lists; updateListTitles polls this until it is
     * non-null.
     */
    val taskListItems = MutableLiveData<List<CollectionTab>>()
    /**
     * Local copy of all tasks, replaced as a whole on each repository emission and read by
     * updateListTitles to count tasks per tab.
     */
    private val tasks = mutableListOf<Task>()
    /**
     * One title per tab, at the same index as in taskListItems.
     */
    val listTitles = MutableLiveData<List<String>>()
    val booleanEvent = SingleLiveEvent<Boolean>()
    val voidEvent = UnitLiveEvent()
    /**
     * Page to show; may equal the tab count, which stands for the page after the last list.
     */
    val selectedPosition = SingleLiveEvent<Int>()
    val adsBanner = MutableLiveData<AdsBannerData>()
    val messageDialog = MutableLiveData<Banner2>()

    /**
     * Emitted only when an update is available and the offer has not been shown in the last 3
     * hours.
     */
    val updateState = SingleLiveEvent<UpdateState.Available>()

    init {
        viewModelScope.launch {
            taskRepository.observeTasks()
                .collect {
                    // Clearing before adding keeps the cache equal to the latest emission rather
                    // than growing with every update.
                    tasks.clear()
                    tasks.addAll(it)
                    updateListTitles()
                }
        }

        viewModelScope.launch {
            // The value is ignored; any change to this preference only triggers a rebuild of the
            // titles.
            userSettings.observe("KEY_LIST_TITLE_STATISTICS_MODE").collect {
                updateListTitles()
            }
        }

        viewModelScope.launch {
            licenseInteractor.getLicenseState().collect { licenseState ->
                updateListTitles()
                val bannerId = adsUseCase.getDiscount(CoroutineUtils.isPremium(licenseState))
                // A null id from getDiscount clears any banner that was shown before.
                adsBanner.value = if (bannerId != null) {
                    AdsBannerData(
                        bannerId,
                        ClearTaskAction(this@TaskMainViewModel, bannerId),
                        ShowBannerAdsAction(this@TaskMainViewModel)
                    )
                } else {
                    null
                }
            }
        }

        viewModelScope.launch {
            updateRepository.getState().collect {
                // Idle states are ignored, so neither dialog is touched.
                if (it != UpdateState.UpdateIdle) {

                    if (it is UpdateState.Available) {
                        val currentTime = Date().time
                        val showUpdateInterval =
                            currentTime - appSettings.getLastShowUpdateDate().time
                        // For example, an offer last shown 2 hours ago gives 7,200,000 ms, which
                        // is below 10,800,000 ms, so nothing is emitted until the 3 hours pass.
                        if (showUpdateInterval > TimeUnit.HOURS.toMillis(3)) {
                            updateState.value = it
                        }
                    } else if (it == UpdateState.UpdateDownloaded) {
                        // The dialog's only button logs the click and calls release() on the
                        // update controller.
                        messageDialog.value = Banner2(
                            message = CoroutineUtils.getString(R.string.main_update_done_text),
                            positiveBtn = Button2(
                                text = CoroutineUtils.getString(R.string.main_update_done_btn_text),
                                action = {
                                    analytics.updateButtonClicked()
                                    updateRepository.release()
                                }
                            )
                        )
                    } else if (it == UpdateState.UpdateUnavailable) {
                        val uid = firestoreMigration.session.userId
                        // The migration state is stored per user id, so only the current session's
                        // user is checked.
                        val requiredState = firestoreMigration.migrationStateStore.getMigrationState(uid)
                        // The dialog appears only for START or ERROR; any other state shows
                        // nothing.
                        if (requiredState == FirestoreMigrationState.START ||
                            requiredState == FirestoreMigrationState.ERROR
                        ) {
                            // Its button launches TaskMainLaunchCoroutine, built with the
                            // migration object, as a coroutine in viewModelScope.
                            messageDialog.value = Banner2(
                                message = CoroutineUtils.getText("Ошибка при миграции, напишите нам"),
                                positiveBtn = Button2(
                                    text = CoroutineUtils.getText("Написать"),
                                    action = {
                                        viewModelScope.launch(
                                            block = TaskMainLaunchCoroutine(firestoreMigration)
                                        )
                                    }
                                )
                            )
                        }
                    }

                }
            }
        }

        viewModelScope.launch {
            taskListRepository.getTaskListWithoutArchivedFlow()
                .map { taskLists ->
                    taskLists.map { taskList -> CollectionTab(taskList.taskListId, taskList.taskListName) }
                }
                .collect { taskLists ->
                    Timber.d("main screen: task lists updated")

                    // The saved id is read before the tabs are published, so the selection matches
                    // the new list.
                    val lastOpenedTaskListId = userSettings.getLastOpenedListId()

                    taskListItems.value = taskLists

                    if (lastOpenedTaskListId != "LAST_OPENED_IS_CREATION") {

                        // If the saved list is gone (for example, it was archived or deleted), the
                        // index is -1 and the current selection is left unchanged.
                        val selectedPositionIndex = taskLists.indexOfFirst { it.id == lastOpenedTaskListId }
                        if (selectedPositionIndex != -1) {
                            selectedPosition.value = selectedPositionIndex
                        }

                    } else {
                        // Pointing one past the last tab selects the list-creation page.
                        selectedPosition.value = taskLists.size
                    }

                    // Called again because new tabs can arrive without any task emission.
                    updateListTitles()
                }
        }

        viewModelScope.launch {
            rateUsInteractor.getPromptEvents()
                // null means no prompt is pending (the state before any prompt, or after an answer).
                .filterNotNull()
                .collect {
                    // Each non-null prompt fires one UI event; the prompt itself is not passed on.
                    voidEvent.value = Unit
                }
        }
    }

    fun onRateUsClicked(isPositive: Boolean) {
        Timber.d("onRateUsClicked isPositive = $isPositive")
        // The answer is recorded before any navigation, whichever way the user answered.
        rateUsInteractor.onRateUsResult(isPositive)
        if (isPositive) {
            analytics.rateUsPositive()

            if (featureManager.isInAppReviewEnabled()) {
                Timber.d("launch inApp review")
                viewModelScope.launch {
                    // Any exception from the in-app review falls back to the store page, so the
                    // user still gets a way to leave a review.
                    try {
                        inAppReviewRepository.launchInAppReview()
                    } catch (e: Exception) {
                        Timber.e(e, "error when launch inApp review")
                        Timber.d("navigate to play store for review")
                        router.navigateTo("GPLAY_APP_PAGE", null)
                    }
                }
            } else {
                Timber.d("navigate to play store for review")
                router.navigateTo("GPLAY_APP_PAGE", null)
            }

        } else {
            analytics.rateUsNegative()
            mailClient.sendFeedback()
        }
    }

    /**
     * The update offer was shown: it is not offered again for 3 hours.
     */
    fun onUpdateShown() {
        appSettings.setLastShowUpdateDate(Date())
        analytics.updateDialogShown()
    }

    /**
     * The page the user turned to is kept as the list opened last, the one reopened on the next
     * start; the page after the lists, which creates a list, is kept as LAST_OPENED_IS_CREATION.
     */
    fun onPageSelected(position: Int) {
        val tabs = taskListItems.value ?: return
        userSettings.setLastOpenedListId(tabs.getOrNull(position)?.id ?: "LAST_OPENED_IS_CREATION")
    }

    /**
     * Suspends because it may have to wait for the tabs, and it is called from several collectors.
     */
    private suspend fun updateListTitles() {
        var taskListItemsValue = taskListItems.value

        // Wait until the task lists are loaded
        while (taskListItemsValue == null) {
            // Polls every 100 ms, so a task or license emission that arrives before the lists
            // waits instead of producing no titles.
            delay(100)
            taskListItemsValue = taskListItems.value
        }

        // When isReady() returns false, the mode below is forced to 0, giving plain names.
        val isPremium = licenseInteractor.isReady()

        val updatedListTitles = taskListItemsValue.map { tab ->
            val tasksInTab = tasks.filter { task ->
                task.listId == tab.id
            }
            val completedCount = tasksInTab.filter { task -> task.isCompleted() }.size
            val totalCount = tasksInTab.size

            // Empty lists always show just their name, whatever mode is set.
            val listTitle: String = if (totalCount == 0) {
                tab.name
            } else {
                // 0 - name only, 1 - completed / total counter, 2 - completed percent
                val listTitleMode = if (isPremium) userSettings.getListTitleMode() else 0
                when (listTitleMode) {
                    0 -> {
                        tab.name
                    }
                    1 -> {
                        "${tab.name} ($completedCount / $totalCount)"
                    }
                    2 -> {
                        // For example, 1 of 3 completed gives 100 / 3.0 = 33.33, which rounds up
                        // to 34, so the title reads "Name (34%)".
                        val completedPercent = if (completedCount == 0 || totalCount == 0) {
                            0
                        } else {
                            ceil(completedCount * 100 / totalCount.toDouble()).toInt()
                        }
                        "${tab.name} ($completedPercent%)"
                    }
                    else -> {
                        // A stored mode outside 0..2 throws here instead of producing a title.
                        throw IllegalStateException("unknown list title mode: $listTitleMode")
                    }
                }
            }

            listTitle
        }

        listTitles.value = updatedListTitles
    }
}

/**
 * The license as it changes, for the titles and the ads banner.
 */
private fun LicenseRepository.getLicenseState() = observeLicense()

/**
 * The in-app review, launched from the rate-us dialog's positive answer.
 */
private suspend fun InAppReviewRepository.launchInAppReview() = startReview()
