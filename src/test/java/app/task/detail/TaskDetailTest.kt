package app.task.detail

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import app.billing.google.GoogleLicenseDetails
import app.billing.license.License
import app.billing.license.LicenseRepository
import app.billing.license.LicenseStatus
import app.consent.AppNotificationManager
import app.consent.LocaleProvider
import app.di.core.DbProvider
import app.task.data.newDbProvider
import app.task.data.standIn
import app.injection.data.Tag
import app.injection.data.TagRepositoryImpl
import app.injection.services.ReminderInteractor
import app.task.data.LocalTaskRepository
import app.task.data.Task
import app.task.domain.CompleteTaskUseCaseImpl
import app.task.domain.SaveTaskUseCaseImpl
import app.ui.binding.TaskDetailBinding2
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryDay
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryMonth
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryWeek
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryYear
import com.rentelix.android.todoapp.feature.task.data.repeat.Repeat
import com.rentelix.android.todoapp.feature.task.data.repeat.WeekDays
import com.rentelix.android.todoapp.feature.task.detail.TaskDetailViewModel
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.commands.Back
import tasklist.data.LocalTaskListRepository
import tasklist.data.TaskList

/**
 * The task detail screen's jobs on the Room database that DbProvider opens: a task added with its
 * settings and sub-tasks, opened again and edited, completed, deleted; its bound views; and the
 * rules (a repeat's next occurrence, a reminder never in the past, a removed sub-task deleted, a
 * premium setting of an unpaid user not kept). The screen's state lives in TaskDetailViewModel;
 * the fragment's save (onDismiss, the action button), its menu and its sub-task list run on it as
 * they do on the screen, the fragment being made as the router makes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaskDetailTest {

    private lateinit var context: Context
    private lateinit var dbProvider: DbProvider
    private lateinit var taskRepository: LocalTaskRepository
    private val reminders = RecordingReminders()
    private val exits = mutableListOf<Back>()
    private val router = Router().also { router ->
        Cicerone.create(router).navigatorHolder.setNavigator(object : Navigator {
            override fun applyCommands(commands: Array<out ru.terrakok.cicerone.commands.Command>) {
                exits += commands.filterIsInstance<Back>()
            }
        })
    }
    private val home = TaskList(HOME, "Home", 0)

    @Before
    fun openDatabase() {
        context = RuntimeEnvironment.getApplication()
        dbProvider = newDbProvider(context, USER_ID)
        taskRepository = LocalTaskRepository(context, dbProvider)
        addList(HOME, "Home")
        addList(WORK, "Work")
    }

    @After
    fun closeDatabase() = dbProvider.close()

    /**
     * "Pay rent" due tomorrow at 09:30, repeating monthly, with two sub-tasks, in the list Home:
     * saved by the action button, opened again, its title and due time changed, one sub-task
     * checked and the other removed; then completed from the menu, which leaves the next month's
     * occurrence; and deleted from the menu.
     */
    @Test
    fun addEditCompleteAndDeleteATask() {
        val due = tomorrowAt(9, 30)
        val (create, createScreen) = newTaskScreen(home)
        assertEquals(1, create.mode.value)
        assertEquals("Home", create.listName.value)
        create.title.value = "pay rent"
        create.descriptionLiveData.value = "  by the 5th "
        create.due.value = due
        create.setRepeat(EveryMonth(1))
        addSubTask(create, "Bank transfer")
        addSubTask(create, "Keep the receipt")
        createScreen.onDismiss()
        waitFor("the save") { exits.size == 1 }

        val saved = runBlocking { taskRepository.getAllTasks() }.single { it.parentTaskId == null }
        assertEquals("Pay rent", saved.taskName)
        assertEquals("By the 5th", saved.description)
        assertEquals(HOME, saved.listId)
        assertEquals(due, saved.dueDate)
        assertEquals(1, (saved.repeat as EveryMonth).every)
        assertTrue(saved.taskId in reminders.scheduled)
        val savedSubTasks = runBlocking { taskRepository.getTasksByListId(saved.taskId) }
        assertEquals(setOf("Bank transfer", "Keep the receipt"), savedSubTasks.map { it.taskName }.toSet())
        assertTrue(savedSubTasks.all { it.listId == HOME && it.completionDate == null })

        // opened again: every field is where the screen shows it
        val (edit, editScreen) = openTaskScreen(saved)
        assertEquals(0, edit.mode.value)
        assertEquals("Pay rent", edit.titleLiveData.value)
        assertEquals("Pay rent", edit.title.value)
        assertEquals("By the 5th", edit.descriptionLiveData.value)
        assertEquals(due, edit.due.value)
        assertEquals(saved.creationDate, edit.startDateLiveData.value)
        assertEquals(saved.updateDate, edit.updateDateLiveData.value)
        assertNull(edit.completionDateLiveData.value)
        assertEquals("Home", edit.listName.value)
        assertTrue(edit.repeatLiveData.value is EveryMonth)
        assertNotNull(edit.footerResource.value)
        assertEquals(true, edit.isDeleteVisible.value)
        assertEquals(true, edit.isCompleteVisible.value)
        assertEquals(2, edit.subTaskListToSave.size)

        edit.title.value = "Pay the rent"
        DueTimeSetListener(host(editScreen) as TaskDetailFragment.TaskDetailTimeHost).onTimeSet(null, 18, 0)
        val newDue = edit.due.value!!
        assertEquals(listOf(dayOf(due), 18, 0), listOf(dayOf(newDue), hourOf(newDue), minuteOf(newDue)))
        val rows = subTaskRows(editScreen, edit)
        val transfer = rows.single { it.nameEditor.text.toString() == "Bank transfer" }
        val receipt = rows.single { it.nameEditor.text.toString() == "Keep the receipt" }
        transfer.checkBox.isChecked = true
        receipt.deleteButton.performClick()
        editScreen.onDismiss()
        waitFor("the second save") { exits.size == 2 }

        val edited = runBlocking { taskRepository.getTaskById(saved.taskId) }!!
        assertEquals("Pay the rent", edited.taskName)
        assertEquals(newDue, edited.dueDate)
        assertTrue(edited.updateDate.time >= saved.updateDate.time)
        val editedSubTasks = runBlocking { taskRepository.getTasksByListId(saved.taskId) }
        assertEquals(listOf("Bank transfer"), editedSubTasks.map { it.taskName })
        assertNotNull(editedSubTasks.single().completionDate)

        // completed from the menu: the task is done and the next month's occurrence is open
        val (complete, completeScreen) = openTaskScreen(edited)
        assertTrue(completeScreen.onOptionsItemSelected(RoboMenuItem(R.id.menu_task_detail_complete)))
        waitFor("the completion") { exits.size == 3 }
        assertNotNull(runBlocking { taskRepository.getTaskById(saved.taskId) }!!.completionDate)
        val next = runBlocking { taskRepository.getAllTasks() }.single { it.parentTaskId == null && it.completionDate == null }
        assertNotEquals(saved.taskId, next.taskId)
        assertEquals("Pay the rent", next.taskName)
        assertEquals(Calendar.getInstance().apply { time = newDue; add(Calendar.MONTH, 1) }.time, next.dueDate)
        assertTrue(complete.actions.value!!.actionType is app.undo2.CompleteActionType)

        // deleted from the menu
        val (_, deleteScreen) = openTaskScreen(next)
        assertTrue(deleteScreen.onOptionsItemSelected(RoboMenuItem(R.id.menu_task_detail_delete)))
        waitFor("the deletion") { exits.size == 4 }
        assertNull(runBlocking { taskRepository.getTaskById(next.taskId) })
    }

    /**
     * The settings saved and read back: priority, tags (for a premium user, set by this test),
     * the list the task is moved to, a weekly repeat on given days.
     */
    @Test
    fun eachSettingIsSavedAndReadBack() {
        addTag("t-home", "home")
        addTag("t-urgent", "urgent")
        val (create, screen) = newTaskScreen(home, premium = true)
        create.title.value = "Water the plants"
        create.due.value = tomorrowAt(8, 0)
        create.priorityLiveData.value = 2
        val urgent = create.tags.value!!.map { it.first }.single { it.tagId == "t-urgent" }
        create.setTagSelected(urgent, true)
        ListSelectClickListener(host(screen) as TaskDetailFragment.ListPickerHost).onClick(NoDialog, create.lists.indexOfFirst { it.taskListId == WORK })
        assertEquals("Work", create.listName.value)
        val weekly = EveryWeek(2, WeekDays.build(monday = true, thursday = true))
        create.setRepeat(weekly)
        screen.onDismiss()
        waitFor("the save") { exits.size == 1 }

        val saved = runBlocking { taskRepository.getAllTasks() }.single()
        assertEquals(2, saved.priority)
        assertEquals(listOf("t-urgent"), saved.tagIds)
        assertEquals(WORK, saved.listId)
        val repeat = saved.repeat as EveryWeek
        assertEquals(2, repeat.every)
        assertTrue(repeat.weekDays.hasMonday() && repeat.weekDays.hasThursday() && !repeat.weekDays.hasFriday())

        val (edit, _) = openTaskScreen(saved, premium = true)
        assertEquals(2, edit.priorityLiveData.value)
        assertEquals(mapOf("t-home" to false, "t-urgent" to true), edit.tags.value!!.associate { it.first.tagId to it.second })
        assertEquals("Work", edit.listName.value)
        assertEquals(WORK, edit.taskListSelection.value!!.taskListId)
    }

    /**
     * The bound views: the title and the description are two-way, the list name and the footer
     * are shown, a sub-task is added by its button, the date row opens the pickers, the clear
     * buttons clear, and the repeat row of an unpaid user asks for premium instead of opening
     * the repeat menu.
     */
    @Test
    fun theBoundViewsReadAndWriteTheScreensState() {
        val (viewModel, _) = newTaskScreen(home)
        val view = LayoutInflater.from(ContextThemeWrapper(context, R.style.AppTheme)).inflate(R.layout.task_detail, null)
        val binding = TaskDetailBinding2(null, view)
        binding.setViewModel(viewModel)
        binding.executePendingBindings()

        view.findViewById<EditText>(R.id.task_detail_title_edit).setText("Call the landlord")
        view.findViewById<EditText>(R.id.task_detail_description_edit).setText("about the heating")
        assertEquals("Call the landlord", viewModel.title.value)
        assertEquals("about the heating", viewModel.descriptionLiveData.value)
        binding.executePendingBindings()
        assertEquals("Home", binding.listNameView.text.toString())
        assertEquals("", binding.footerText.text.toString())

        binding.addSubTaskButton.performClick()
        val added = viewModel.subTaskListToSave.single()
        assertEquals("", added.name)
        assertFalse(added.isCompleted || added.isParentCompleted)
        assertEquals(listOf(added), viewModel.itemsLiveData.value)

        // no due date yet: the date row opens the date picker (then the time picker) at today
        binding.dateContainer.performClick()
        val today = Calendar.getInstance()
        assertEquals(today.get(Calendar.DAY_OF_MONTH), viewModel.saveEvent.value!!.day)
        // with a due date, its day button and its time button open their pickers at it
        val due = tomorrowAt(9, 30)
        viewModel.due.value = due
        binding.reminderButton.performClick()
        val dueDay = Calendar.getInstance().apply { time = due }
        assertEquals(ReminderUiModel(dueDay.get(Calendar.YEAR), dueDay.get(Calendar.MONTH), dueDay.get(Calendar.DAY_OF_MONTH), 9, 30), viewModel.reminderEvent.value)
        binding.deadlineButton.performClick()
        assertEquals(ReminderUiModel(dueDay.get(Calendar.YEAR), dueDay.get(Calendar.MONTH), dueDay.get(Calendar.DAY_OF_MONTH), 9, 30), viewModel.dateEvent.value)

        viewModel.priorityLiveData.value = 3
        binding.clearIndexButton.performClick()
        assertNull(viewModel.priorityLiveData.value)

        binding.repeatContainer.performClick()
        assertEquals("FEATURE_REPEAT_TASK", viewModel.initiatorEvent.value)
        assertNull(viewModel.repeatMenuEvent.value)

        viewModel.setRepeat(EveryDay(1))
        binding.clearDateButton.performClick()
        assertNull(viewModel.due.value)
        assertNull(viewModel.repeatLiveData.value)
    }

    /**
     * Completing a repeating task leaves its next occurrence: a day, the next chosen week day, a
     * month, a year on.
     */
    @Test
    fun theNextOccurrenceOfEachKindOfRepeat() {
        val due = date(2030, Calendar.JANUARY, 4, 9, 30) // a Friday
        val expected = listOf<Pair<Repeat, Date>>(
            EveryDay(3) to date(2030, Calendar.JANUARY, 7, 9, 30),
            EveryWeek(1, WeekDays.build(monday = true, wednesday = true)) to date(2030, Calendar.JANUARY, 7, 9, 30),
            EveryMonth(1) to date(2030, Calendar.FEBRUARY, 4, 9, 30),
            EveryYear(2) to date(2032, Calendar.JANUARY, 4, 9, 30),
        )
        for ((repeat, nextDue) in expected) {
            val task = Task(app.ui.strings.generateUuid(), HOME, "Repeat ${repeat.javaClass.simpleName}", Date(), dueDate = due, repeat = repeat)
            runBlocking { taskRepository.saveTask(task) }
            val (_, screen) = openTaskScreen(task)
            val exitsBefore = exits.size
            screen.onOptionsItemSelected(RoboMenuItem(R.id.menu_task_detail_complete))
            waitFor("completing ${task.taskName}") { exits.size == exitsBefore + 1 }
            val next = runBlocking { taskRepository.getAllTasks() }
                .single { it.taskName == task.taskName && it.completionDate == null }
            assertEquals(repeat.javaClass.simpleName, nextDue, next.dueDate)
        }
    }

    /**
     * A repeat chosen for a task without a due date gives it one that is not in the past, and
     * its reminder is scheduled at that time; a due date already set is kept.
     */
    @Test
    fun aReminderIsNotSetInThePast() {
        val (viewModel, screen) = newTaskScreen(home)
        val before = Date()
        viewModel.setRepeat(EveryDay(1))
        val due = viewModel.due.value!!
        assertFalse(due.before(before))
        viewModel.setRepeat(EveryWeek(1, WeekDays.build(sunday = true)))
        assertEquals(due, viewModel.due.value)

        viewModel.title.value = "Stretch"
        screen.onDismiss()
        waitFor("the save") { exits.size == 1 }
        val saved = runBlocking { taskRepository.getAllTasks() }.single()
        assertEquals(due, saved.dueDate)
        assertFalse(reminders.times.getValue(saved.taskId).before(before))
    }

    /**
     * A sub-task removed on the screen is deleted when the task is saved; one added and removed
     * before the save is never stored.
     */
    @Test
    fun aRemovedSubTaskIsDeleted() {
        val parent = Task("parent", HOME, "Move house", Date())
        val boxes = Task("boxes", HOME, "Buy boxes", Date(), parentTaskId = "parent")
        val van = Task("van", HOME, "Rent a van", Date(), parentTaskId = "parent")
        runBlocking {
            taskRepository.saveTask(parent)
            taskRepository.saveTask(boxes)
            taskRepository.saveTask(van)
        }
        val (viewModel, screen) = openTaskScreen(parent)
        addSubTask(viewModel, "Label them")
        subTaskRows(screen, viewModel).filter { it.subTaskId == "van" || it.nameEditor.text.toString() == "Label them" }
            .forEach { it.deleteButton.performClick() }
        assertEquals(listOf("boxes"), viewModel.subTaskListToSave.map { it.id })
        screen.onDismiss()
        waitFor("the save") { exits.size == 1 }

        assertNull(runBlocking { taskRepository.getTaskById("van") })
        assertEquals(listOf("Buy boxes"), runBlocking { taskRepository.getTasksByListId("parent") }.map { it.taskName })
        assertEquals(2, runBlocking { taskRepository.getAllTasks() }.size)
    }

    /**
     * Unpaid, a tag checked is unchecked again and asks for premium; the saved task has no tag.
     * The repeat row asks for premium too (see theBoundViewsReadAndWriteTheScreensState).
     */
    @Test
    fun anUnpaidUsersPremiumSettingIsNotKept() {
        addTag("t-home", "home")
        val (viewModel, screen) = newTaskScreen(home)
        assertEquals(false, viewModel.isPremium.value)
        val tag: Tag = viewModel.tags.value!!.single().first
        viewModel.setTagSelected(tag, true)
        assertEquals(listOf(tag to false), viewModel.tags.value)
        assertEquals("FEATURE_TAGS", viewModel.initiatorEvent.value)

        viewModel.title.value = "Plan the week"
        screen.onDismiss()
        waitFor("the save") { exits.size == 1 }
        assertEquals(emptyList<String>(), runBlocking { taskRepository.getAllTasks() }.single().tagIds)
    }

    /**
     * A title left blank saves nothing: the screen stays open and says why.
     */
    @Test
    fun aBlankTitleIsNotSaved() {
        val (viewModel, screen) = newTaskScreen(home)
        viewModel.title.value = "  "
        screen.onDismiss()
        waitFor("the error") { viewModel.toastEvent.value != null }
        assertTrue(exits.isEmpty())
        assertTrue(runBlocking { taskRepository.getAllTasks() }.isEmpty())
    }

    // The screen as TaskDetailFragment.onCreate sets it up for a new task in the list.
    private fun newTaskScreen(list: TaskList, premium: Boolean = false): Pair<TaskDetailViewModel, TaskDetailFragment> {
        val (viewModel, screen) = screen(premium)
        viewModel.taskListSelection.value = list
        viewModel.listName.value = list.taskListName
        viewModel.isDeleteVisible.value = false
        viewModel.isCompleteVisible.value = false
        viewModel.isReadOnly.value = false
        viewModel.startDateLiveData.value = Date()
        viewModel.updateDateLiveData.value = viewModel.startDateLiveData.value
        viewModel.mode.value = 1
        viewModel.reminderDateLiveData.value = null
        viewModel.priorityLiveData.value = null
        viewModel.notEditingSubTaskList = emptyList()
        viewModel.subTaskListToSave = emptyList()
        viewModel.setRepeat(null)
        runBlocking { CreateModeTagsCoroutine(viewModel)() }
        return viewModel to screen
    }

    // The screen as TaskDetailFragment.onCreate sets it up for a task it opens.
    private fun openTaskScreen(task: Task, premium: Boolean = false): Pair<TaskDetailViewModel, TaskDetailFragment> {
        val (viewModel, screen) = screen(premium)
        runBlocking { EditModeCoroutine(viewModel, task)() }
        return viewModel to screen
    }

    private fun screen(premium: Boolean): Pair<TaskDetailViewModel, TaskDetailFragment> {
        val viewModel = TaskDetailViewModel(
            standIn(app.analytics.EventLogger::class.java, USER_ID) as app.analytics.EventLogger,
            standIn(app.feature.remote.FeatureManager::class.java, USER_ID) as app.feature.remote.FeatureManager,
            router,
            taskRepository,
            LocalTaskListRepository(dbProvider),
            TagRepositoryImpl(dbProvider),
            SaveTaskUseCaseImpl(taskRepository, reminders),
            FixedLicense(if (premium) LicenseStatus.Yes else LicenseStatus.No),
            standIn(app.injection.services.NotificationReminderAction::class.java, USER_ID) as app.injection.services.NotificationReminderAction,
            LocaleProvider(context),
            standIn(app.injection.misc.RateUsTrigger::class.java, USER_ID) as app.injection.misc.RateUsTrigger,
            CompleteTaskUseCaseImpl(taskRepository, reminders, NoNotifications),
        )
        // the view model's start: the lists and the licence
        waitFor("the licence") { viewModel.premiumLiveData.value != null }
        val screen = TaskDetailFragment()
        screen.viewModel = viewModel
        return viewModel to screen
    }

    // The add button of the sub-task list, then the name typed into the new row.
    private fun addSubTask(viewModel: TaskDetailViewModel, name: String) {
        val item = SubTaskListItem(app.ui.strings.generateUuid(), name, false, false)
        viewModel.subTaskListToSave = viewModel.subTaskListToSave + item
        viewModel.itemsLiveData.value = viewModel.subTaskListToSave
    }

    // The sub-task rows as the fragment's list shows them, bound to its callbacks.
    private fun subTaskRows(screen: TaskDetailFragment, viewModel: TaskDetailViewModel): List<SubTaskViewHolder> {
        val field = TaskDetailFragment::class.java.getDeclaredField("subTaskAdapter")
        field.isAccessible = true
        val adapter = field.get(screen) as SubTaskListAdapter
        val items = viewModel.itemsLiveData.value!!
        adapter.submitList(items)
        val parent = FrameLayout(ContextThemeWrapper(context, R.style.AppTheme))
        return items.indices.map { position ->
            adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, position) }
        }
    }

    // The owner the fragment gives its pickers' and dialogs' listeners.
    private fun host(screen: TaskDetailFragment): Any {
        val field = TaskDetailFragment::class.java.getDeclaredField("host")
        field.isAccessible = true
        return field.get(screen)
    }

    private fun dayOf(date: Date) = Calendar.getInstance().apply { time = date }.get(Calendar.DAY_OF_YEAR)

    private fun hourOf(date: Date) = Calendar.getInstance().apply { time = date }.get(Calendar.HOUR_OF_DAY)

    private fun minuteOf(date: Date) = Calendar.getInstance().apply { time = date }.get(Calendar.MINUTE)

    // The main looper runs what the view model's scope posts; the database answers on its threads.
    private fun waitFor(what: String, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun tomorrowAt(hour: Int, minute: Int): Date = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    private fun date(year: Int, month: Int, day: Int, hour: Int, minute: Int): Date =
        Calendar.getInstance().apply {
            clear()
            set(year, month, day, hour, minute)
        }.time

    private fun addList(id: String, name: String) {
        dbProvider.requireDb().openHelper.writableDatabase.execSQL(
            "INSERT INTO table_task_list (`id`, `name`, `order`, `sort_by`, `is_reverse_sorted`, `was_archived`) VALUES (?, ?, 0, 0, 0, 0)",
            arrayOf<Any>(id, name),
        )
    }

    private fun addTag(id: String, name: String) {
        dbProvider.requireDb().openHelper.writableDatabase.execSQL(
            "INSERT INTO table_tags (`id`, `name`, `color_hex`, `creating_date`) VALUES (?, ?, '#FF0000', ?)",
            arrayOf<Any>(id, name, Date().time),
        )
    }

    private class RecordingReminders : ReminderInteractor {
        val scheduled = mutableListOf<String>()
        val times = mutableMapOf<String, Date>()
        override fun cancel(taskId: String) = Unit
        override fun scheduleAt(taskId: String, whenNotify: Date) {
            scheduled += taskId
            times[taskId] = whenNotify
        }
        override suspend fun cancelAll() = Unit
        override suspend fun scheduleAll() = Unit
    }

    private object NoNotifications : AppNotificationManager {
        override fun showNotification(id: Int, notification: android.app.Notification) = Unit
        override fun cancelNotification(id: Int) = Unit
        override fun cancelAllNotifications() = Unit
    }

    private object NoDialog : android.content.DialogInterface {
        override fun cancel() = Unit
        override fun dismiss() = Unit
    }

    // The licence as the test sets it: unpaid unless a test asks for premium itself.
    private class FixedLicense(private val status: LicenseStatus) : LicenseRepository {
        override fun observeLicense(): Flow<License?> = flowOf(License(status))
        override suspend fun checkPremium() = status == LicenseStatus.Yes
        override suspend fun getDetails(): GoogleLicenseDetails = error("no store here")
        override suspend fun launchPurchase() = Unit
        override suspend fun acknowledge() = Unit
        override suspend fun connect() = Unit
        override suspend fun disconnect() = Unit
        override suspend fun consume() = Unit
        override fun isReady() = status == LicenseStatus.Yes
        override suspend fun buyMonth() = Unit
        override suspend fun buyYear() = Unit
        override suspend fun buyForever() = Unit
        override suspend fun donate() = Unit
        override suspend fun refreshLicense() = Unit
    }

    private companion object {
        const val USER_ID = "detail-user"
        const val HOME = "list-home"
        const val WORK = "list-work"
    }
}
