package app.tasklist

import android.app.Application
import android.content.Context
import android.os.Looper
import app.analytics.EventLogger
import app.billing.license.License
import app.billing.license.LicenseRepository
import app.billing.license.LicenseStatus
import app.billing.google.GoogleLicenseDetails
import app.consent.AppNotificationManager
import app.consent.AppSettings
import app.di.config.DiscountPolicy
import app.di.core.DbProvider
import app.injection.data.TagRepositoryImpl
import app.injection.misc.RateUsTrigger
import app.injection.services.ReminderInteractor
import app.task.data.LocalTaskRepository
import app.task.data.Task
import app.task.data.isCompleted
import app.task.domain.CompleteTaskUseCaseImpl
import app.tasklist.actions.EmptyStateData
import app.tasklist.actions.MoveTasksCoroutine
import app.tasklist.actions.TaskListItem
import app.tasklist.actions.addTask
import app.tasklist.actions.copyTask
import app.tasklist.actions.deleteCollection
import app.tasklist.actions.deleteTasks
import app.tasklist.actions.onReverseChanged
import app.tasklist.actions.onSortChanged
import app.undo.CommandReceiver
import app.undo.command.SetTaskListStateCommand
import app.undo2.ChangeListActionType
import app.undo2.CompleteActionType
import app.undo2.NoneActionType
import app.undo2.UndoActionType
import app.undo2.UndoEntry
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryDay
import com.rentelix.android.todoapp.feature.task.list.TaskListViewModel
import com.rentelix.android.todoapp.feature.task.list.order.TaskListOrderViewModel
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.Calendar
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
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
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward
import tasklist.data.LocalTaskListRepository
import tasklist.data.TaskList

/**
 * The main screen's list jobs through the view models, their actions and the undo commands, on
 * the Room database DbProvider opens for a signed-in user: a list's tasks in its order (C2), adding
 * a task (C3), complete with undo (C6), delete (C7), move (C8), copy (C9), the list options (C14)
 * and undo (C15); then the rules they rest on (sort orders, the repeat's next date).
 * MainActivity and the fragments wait for the wiring, so the view models and actions are driven
 * as the fragments drive them. Not in in-build.txt yet: it needs AppExtensionsKt (isToday,
 * withoutTime) and DbProvider's FeatureManager to compile on main.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaskListJobsTest {

    private lateinit var dbProvider: DbProvider
    private lateinit var tasks: LocalTaskRepository
    private lateinit var lists: LocalTaskListRepository
    private val router = Router()
    private val navigation = mutableListOf<Command>()
    private val settings = SettingsStandIn()
    private val viewModels = mutableListOf<com.rentelix.android.todoapp.common.mvvm.BaseViewModel>()

    @Before
    fun openDatabase() {
        val context: Context = RuntimeEnvironment.getApplication()
        dbProvider = newDbProvider(context)
        tasks = LocalTaskRepository(context, dbProvider)
        lists = LocalTaskListRepository(dbProvider)
        Cicerone.create(router).navigatorHolder.setNavigator(object : ru.terrakok.cicerone.Navigator {
            override fun applyCommands(commands: Array<out Command>) {
                navigation += commands
            }
        })
        CommandReceiver.pendingCommand = null
        runBlocking {
            lists.createTaskList("Home")
            lists.createTaskList("Work")
        }
    }

    @After
    fun closeDatabase() {
        viewModels.forEach { it.viewModelScope.cancel() }
        idle()
        dbProvider.close()
    }

    // C2: the list's tasks in its order, sub-tasks under their task, completed ones after them
    @Test
    fun aListShowsItsTasksInOrderWithSubTasksAndTheCompletedSection() {
        val home = list("Home")
        val older = save(task(home, "Buy milk", created = day(1)))
        val newer = save(task(home, "Call mum", created = day(2)))
        save(task(home, "Bring bag", created = day(3)).copy(parentTaskId = older.taskId))
        save(task(home, "Paid", created = day(4)).copy(completionDate = day(5)))
        settings.showCompleted = true

        val viewModel = listViewModel(home)

        // Newest first by creation date (sort 0), the sub-task after its task, then the completed one.
        assertEquals(listOf("Call mum", "Buy milk", "Bring bag", "Paid"), awaitTitles(viewModel, 4))
        val rows = viewModel.taskItems.value!!.filterIsInstance<TaskListItem>()
        assertTrue(rows.single { it.name == "Bring bag" }.isSubTask)
        assertTrue(rows.single { it.name == "Paid" }.isCompleted)
        assertTrue(rows.all { it.isCompleteCheckVisible })
        assertFalse(viewModel.emptyState.value!!)
        assertEquals(newer.taskId, rows.first().id)
    }

    // C2: an empty list shows the empty state with no action; an all-done list offers one
    @Test
    fun emptyStateOfAnEmptyListAndOfAListWithEveryTaskDone() {
        val work = list("Work")
        val viewModel = listViewModel(work)
        awaitTrue { viewModel.emptyState.value == true }
        assertEquals(TaskListViewModel.EMPTY_ITEM, viewModel.selectedItem.value)

        save(task(work, "Report").copy(completionDate = day(2)))
        viewModel.reloadTasks()
        awaitTrue { viewModel.selectedItem.value != TaskListViewModel.EMPTY_ITEM }
        assertTrue(viewModel.emptyState.value!!)
        assertTrue(viewModel.selectedItem.value in TaskListViewModel.MENU_ITEMS)
        assertNotNull((viewModel.selectedItem.value as EmptyStateData).text)
    }

    // C3: the add button opens the detail screen in create mode for the list shown
    @Test
    fun addingATaskOpensTheDetailScreenForTheList() {
        val home = list("Home")
        val viewModel = listViewModel(home)
        awaitTitles(viewModel, 0)
        assertNull(viewModel.taskDetailArgs)

        runOnMain { viewModel.addTask() }

        val forward = awaitValue { navigation.filterIsInstance<Forward>().lastOrNull() }
        assertEquals("TASK_DETAIL", forward.screenKey)
        assertEquals(home.taskListId, (forward.transitionData as TaskList).taskListId)
        assertEquals(home.taskListId, viewModel.taskDetailArgs!!.taskListId)
    }

    // C6 and C15: the row's check completes a task, the snackbar's undo opens it again
    @Test
    fun completingATaskAndUndoingIt() {
        val home = list("Home")
        val milk = save(task(home, "Buy milk"))
        settings.showCompleted = true
        val viewModel = listViewModel(home)
        awaitTitles(viewModel, 1)

        viewModel.completeTask(milk.taskId)

        assertEquals(UndoEntry(CompleteActionType(true), 1), awaitValue { viewModel.events.value })
        awaitTrue { row(viewModel, "Buy milk")?.isCompleted == true }
        assertTrue(runBlocking { tasks.getTaskById(milk.taskId)!!.isCompleted })

        runOnMain { CommandReceiver.undoLastCommand() }
        awaitTrue { row(viewModel, "Buy milk")?.isCompleted == false }
        assertFalse(runBlocking { tasks.getTaskById(milk.taskId)!!.isCompleted })

        // The check of a completed row opens the task again, and that too is offered for undo.
        viewModel.completeTask(milk.taskId)
        awaitTrue { row(viewModel, "Buy milk")?.isCompleted == true }
        settle()
        viewModel.completeTask(milk.taskId)
        awaitTrue { viewModel.events.value == UndoEntry(CompleteActionType(false), 1) }
        awaitTrue { row(viewModel, "Buy milk")?.isCompleted == false }
        runOnMain { CommandReceiver.undoLastCommand() }
        awaitTrue { row(viewModel, "Buy milk")?.isCompleted == true }
    }

    // C6 rule: a repeating task, once completed, gets its next occurrence
    @Test
    fun completingARepeatingTaskMakesItsNextOccurrence() {
        val home = list("Home")
        val plants = save(task(home, "Water plants", due = day(4)).copy(repeat = EveryDay(2)))
        val viewModel = listViewModel(home)
        awaitTitles(viewModel, 1)

        viewModel.completeTask(plants.taskId)

        val next = awaitValue { runBlocking { tasks.getAllTasks().singleOrNull { it.taskId != plants.taskId } } }
        assertEquals("Water plants", next.taskName)
        assertEquals(day(6), next.dueDate)
        assertTrue(runBlocking { tasks.getTaskById(plants.taskId)!!.isCompleted })
        assertEquals(listOf("Water plants"), awaitTitles(viewModel, 1))
    }

    // C7 and C15: deleting the selection, and the undo bringing it back
    @Test
    fun deletingTasksAndUndoingIt() {
        val home = list("Home")
        val copy = save(task(home, "[copy]: Call mum"))
        val kept = save(task(home, "Call mum"))
        val viewModel = listViewModel(home)
        awaitTitles(viewModel, 2)

        runOnMain { viewModel.deleteTasks(listOf(copy.taskId)) }

        assertEquals(UndoEntry(NoneActionType, 1), awaitValue { viewModel.events.value })
        assertEquals(listOf(kept.taskName), awaitTitles(viewModel, 1))
        runOnMain { CommandReceiver.undoLastCommand() }
        awaitTitles(viewModel, 2)
        assertEquals(copy, runBlocking { tasks.getTaskById(copy.taskId) })
    }

    // C8 and C15: moving the selection to another list, and back with undo
    @Test
    fun movingTasksToAnotherListAndUndoingIt() {
        val home = list("Home")
        val work = list("Work")
        val mum = save(task(home, "Call mum"))
        val viewModel = listViewModel(home)
        awaitTitles(viewModel, 1)
        awaitTrue { viewModel.collections.map { it.taskListName }.toSet() == setOf("Home", "Work") }

        runOnMain { viewModel.MoveTasksCoroutine(listOf(mum.taskId), work) }

        assertEquals(UndoEntry(ChangeListActionType("Work"), 1), awaitValue { viewModel.events.value })
        awaitTitles(viewModel, 0)
        assertEquals(work.taskListId, runBlocking { tasks.getTaskById(mum.taskId)!!.listId })
        runOnMain { CommandReceiver.undoLastCommand() }
        awaitTitles(viewModel, 1)
        assertEquals(home.taskListId, runBlocking { tasks.getTaskById(mum.taskId)!!.listId })
    }

    // C9: copying a task stores the copy and opens it
    @Test
    fun copyingATaskOpensTheCopy() {
        val work = list("Work")
        val mum = save(task(work, "Call mum"))
        val viewModel = listViewModel(work)
        awaitTitles(viewModel, 1)

        runOnMain { viewModel.copyTask(listOf(mum.taskId)) }

        val forward = awaitValue { navigation.filterIsInstance<Forward>().lastOrNull() }
        val copy = forward.transitionData as Task
        assertEquals("TASK_DETAIL", forward.screenKey)
        assertNotEquals(mum.taskId, copy.taskId)
        assertTrue(copy.taskName.endsWith("]: Call mum"))
        assertEquals(2, awaitTitles(viewModel, 2).size)
    }

    // C14: sort and reverse from the options sheet change the list's order, not its archive state
    @Test
    fun sortingAndReversingAList() {
        val home = list("Home")
        save(task(home, "Bread", created = day(1)))
        save(task(home, "Apples", created = day(2)))
        save(task(home, "Cheese", created = day(3)))
        val viewModel = listViewModel(home)
        awaitTitles(viewModel, 3)

        runOnMain { onSortChanged(viewModel, 4) }
        awaitTrue { titles(viewModel) == listOf("Cheese", "Bread", "Apples") }
        runOnMain { onReverseChanged(viewModel, true) }
        awaitTrue { titles(viewModel) == listOf("Apples", "Bread", "Cheese") }

        val stored = runBlocking { lists.getTaskList(home.taskListId)!! }
        assertEquals(4, stored.sortBy)
        assertTrue(stored.isReverseSorted)
        assertFalse(stored.isArchived)
    }

    // C14 and C15: archive from the delete dialog, undo, unarchive on the order screen, delete
    @Test
    fun archivingUnarchivingAndDeletingAList() {
        val work = list("Work")
        val viewModel = listViewModel(work)
        awaitTitles(viewModel, 0)

        runOnMain { viewModel.deleteCollection(false, work.taskListId) }
        assertEquals(UndoEntry(UndoActionType.ArchiveTaskList(true), 1), awaitValue { viewModel.events.value })
        assertEquals(listOf("Home"), runBlocking { lists.getTaskListWithoutArchivedFlow().first() }.map { it.taskListName })
        runOnMain { CommandReceiver.undoLastCommand() }
        assertEquals(setOf("Home", "Work"), runBlocking { lists.getNotArchivedTaskLists() }.map { it.taskListName }.toSet())

        // The order screen shows archived lists too and unarchives them.
        runOnMain { viewModel.deleteCollection(false, work.taskListId) }
        awaitTrue { runBlocking { lists.getTaskList(work.taskListId)!!.isArchived } }
        val order = TaskListOrderViewModel(lists, router).also { viewModels += it }
        awaitTrue { order.taskLists.value?.size == 2 }
        runOnMain { SetTaskListStateCommand(lists, work.taskListId, false).execute() }
        assertFalse(runBlocking { lists.getTaskList(work.taskListId)!!.isArchived })

        runOnMain { viewModel.deleteCollection(true, work.taskListId) }
        assertNull(runBlocking { lists.getTaskList(work.taskListId) })
    }

    // C14: a new list, renamed, and the lists reordered as the order screen stores them
    @Test
    fun creatingRenamingAndReorderingLists() {
        runBlocking { lists.createTaskList("Garden") }
        val garden = list("Garden")
        runBlocking { lists.renameTaskList(garden.taskListId, "Yard") }
        val order = TaskListOrderViewModel(lists, router).also { viewModels += it }
        awaitTrue { order.taskLists.value?.map { it.taskListName } == listOf("Home", "Work", "Yard") }

        val reversed = order.taskLists.value!!.reversed()
        runBlocking {
            lists.updateTaskLists(reversed.mapIndexed { index, it -> it.copy(order = index) })
        }
        awaitTrue { order.taskLists.value?.map { it.taskListName } == listOf("Yard", "Work", "Home") }
    }

    // Rule: each sort order, and its reverse; a missing due date or priority sorts last either way
    @Test
    fun sortOrders() {
        val home = list("Home")
        save(task(home, "A", created = day(1), due = day(10)).copy(priority = 3, updateDate = day(7)))
        save(task(home, "B", created = day(2)).copy(priority = 1, updateDate = day(5)))
        save(task(home, "C", created = day(3), due = day(8)).copy(updateDate = day(6)))
        val viewModel = listViewModel(home)
        awaitTitles(viewModel, 3)

        val expected = mapOf(
            0 to (listOf("C", "B", "A") to listOf("A", "B", "C")),
            2 to (listOf("A", "C", "B") to listOf("B", "C", "A")),
            4 to (listOf("C", "B", "A") to listOf("A", "B", "C")),
            6 to (listOf("A", "C", "B") to listOf("C", "A", "B")),
            8 to (listOf("B", "A", "C") to listOf("A", "B", "C")),
        )
        expected.forEach { (sortBy, orders) ->
            runOnMain { onReverseChanged(viewModel, false) }
            runOnMain { onSortChanged(viewModel, sortBy) }
            awaitTrue("sort $sortBy") { titles(viewModel) == orders.first }
            runOnMain { onReverseChanged(viewModel, true) }
            awaitTrue("sort $sortBy reversed") { titles(viewModel) == orders.second }
        }
    }

    private fun listViewModel(taskList: TaskList): TaskListViewModel {
        val viewModel = TaskListViewModel(
            CompleteTaskUseCaseImpl(tasks, standIn(ReminderInteractor::class.java), standIn(AppNotificationManager::class.java)),
            standIn(RateUsTrigger::class.java),
            standIn(EventLogger::class.java),
            TagRepositoryImpl(dbProvider),
            settings.proxy,
            lists,
            router,
            tasks,
            UnpaidLicense(),
            standIn(DiscountPolicy::class.java),
        )
        viewModels += viewModel
        viewModel.setListId(taskList.taskListId)
        return viewModel
    }

    private fun row(viewModel: TaskListViewModel, name: String): TaskListItem? =
        viewModel.taskItems.value?.filterIsInstance<TaskListItem>()?.singleOrNull { it.name == name }

    private fun titles(viewModel: TaskListViewModel): List<String>? =
        viewModel.taskItems.value?.filterIsInstance<TaskListItem>()?.map { it.name }

    private fun awaitTitles(viewModel: TaskListViewModel, count: Int): List<String> =
        awaitValue { titles(viewModel)?.takeIf { it.size == count && viewModel.loading.value == false } }

    private fun list(name: String): TaskList =
        runBlocking { lists.getAllTaskListFlow().first() }.single { it.taskListName == name }

    private fun save(task: Task): Task {
        runBlocking { tasks.saveTask(task) }
        return task
    }

    private fun task(list: TaskList, name: String, created: Date = day(1), due: Date? = null) = Task(
        taskId = UUID.randomUUID().toString(),
        listId = list.taskListId,
        taskName = name,
        creationDate = created,
        updateDate = created,
        dueDate = due,
    )

    private fun day(day: Int): Date = Calendar.getInstance().apply {
        clear()
        set(2024, Calendar.MARCH, day, 9, 0)
    }.time

    /** Runs a suspending action in the main thread's coroutine scope, as the screens launch them. */
    private fun runOnMain(block: suspend () -> Unit) {
        var done = false
        var failure: Throwable? = null
        viewModels.first().viewModelScope.launch {
            try {
                block()
            } catch (e: Throwable) {
                failure = e
            } finally {
                done = true
            }
        }
        awaitTrue { done }
        failure?.let { throw it }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the other repository flows catch up with the one just awaited. */
    private fun settle() = repeat(20) {
        idle()
        Thread.sleep(10)
    }

    private fun awaitTrue(what: String = "condition", condition: () -> Boolean) {
        awaitValue(what) { if (condition()) true else null }
    }

    private fun <T : Any> awaitValue(what: String = "value", read: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            read()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** Billing answers unpaid here, as at every start. */
    private class UnpaidLicense : LicenseRepository {
        override fun observeLicense(): Flow<License?> = MutableStateFlow(License(LicenseStatus.No))
        override suspend fun checkPremium() = false
        override suspend fun getDetails(): GoogleLicenseDetails = error("no billing here")
        override suspend fun launchPurchase() = Unit
        override suspend fun acknowledge() = Unit
        override suspend fun connect() = Unit
        override suspend fun disconnect() = Unit
        override suspend fun consume() = Unit
        override fun isReady() = false
        override suspend fun buyMonth() = Unit
        override suspend fun buyYear() = Unit
        override suspend fun buyForever() = Unit
        override suspend fun donate() = Unit
        override suspend fun refreshLicense() = Unit
    }

    /** The settings the list page reads: whether completed tasks show under the open ones. */
    private class SettingsStandIn {
        var showCompleted = false
        val proxy: AppSettings = Proxy.newProxyInstance(
            AppSettings::class.java.classLoader, arrayOf(AppSettings::class.java)
        ) { _, method, _ ->
            when (method.name) {
                "isShowCompletedTasksOnMain" -> showCompleted
                "listenChanges" -> emptyFlow<String>()
                else -> defaultFor(method.returnType)
            }
        } as AppSettings
    }

    private companion object {
        const val USER_ID = "test-user"

        @Suppress("UNCHECKED_CAST")
        fun <T> standIn(type: Class<T>): T = standInOf(type) as T

        fun defaultFor(type: Class<*>): Any? = when (type) {
            java.lang.Boolean.TYPE -> false
            Integer.TYPE -> 0
            java.lang.Long.TYPE -> 0L
            String::class.java -> USER_ID
            Flow::class.java -> emptyFlow<Any>()
            else -> null
        }

        /** DbProvider as the app builds it for USER_ID (see TaskRepositoryTest). */
        fun newDbProvider(context: Context): DbProvider {
            val constructor = DbProvider::class.java.constructors.single()
            val arguments = constructor.parameterTypes.map { type ->
                if (Context::class.java.isAssignableFrom(type)) context else standInOf(type)
            }
            return constructor.newInstance(*arguments.toTypedArray()) as DbProvider
        }

        fun standInOf(type: Class<*>): Any {
            if (type.isInterface) {
                return Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, _ ->
                    when {
                        method.name == "toString" -> "stand-in"
                        method.name == "hashCode" -> System.identityHashCode(proxy)
                        else -> defaultFor(method.returnType)
                    }
                }
            }
            val unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe")
            unsafeField.isAccessible = true
            val unsafe = unsafeField.get(null)
            val instance = unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type)
            type.declaredFields
                .filter { it.type.isInterface && !Modifier.isStatic(it.modifiers) }
                .forEach { field ->
                    field.isAccessible = true
                    field.set(instance, standInOf(field.type))
                }
            return instance
        }
    }
}
