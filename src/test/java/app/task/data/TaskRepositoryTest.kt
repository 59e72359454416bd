/*
 * Each test runs under Robolectric and gets a fresh DbProvider for USER_ID and a
 * LocalTaskRepository over it, with two list rows inserted by raw SQL. It then saves tasks, drives
 * the repository, the use cases or the undo commands, and checks the outcome through the
 * repository's own queries. The fields are set in openDatabase before each test and the provider
 * is closed after it, so no rows carry over. The reminder and notification collaborators only
 * record or ignore calls, so assertions can inspect which task ids were scheduled or cancelled.
 */
package app.task.data

import android.app.Application
import android.content.Context
import app.consent.AppNotificationManager
import app.di.core.DbProvider
import app.injection.services.ReminderInteractor
import app.task.domain.CompleteTaskUseCaseImpl
import app.task.domain.SaveTaskUseCaseImpl
import app.undo.command.CompleteTaskByIdCommand
import app.undo.command.DeleteTasksCommand
import app.undo.command.MoveTasksCommand
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryDay
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryWeek
import com.rentelix.android.todoapp.feature.task.data.repeat.WeekDays
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.Calendar
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.first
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
import org.robolectric.annotation.Config

/**
 * Tasks saved, read back, completed, moved, copied and deleted through LocalTaskRepository, the use
 * cases and the undo commands, on the Room database that DbProvider opens (its own file for the
 * user, every migration from 1 to 19).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaskRepositoryTest {

    /**
     * Set before the repository and before addList, which writes through this provider's database.
     */
    private lateinit var dbProvider: DbProvider
    private lateinit var repository: LocalTaskRepository
    /**
     * JUnit builds a new test instance per test method, so the scheduled and cancelled lists start
     * empty in every test.
     */
    private val reminders = RecordingReminders()

    @Before
    fun openDatabase() {
        val context: Context = RuntimeEnvironment.getApplication()
        dbProvider = newDbProvider(context, USER_ID)
        repository = LocalTaskRepository(context, dbProvider)
        // task() puts every task in LIST_A by default; LIST_B exists only as the target of the
        // move test.
        addList(LIST_A)
        addList(LIST_B)
    }

    @After
    fun closeDatabase() = dbProvider.close()

    @Test
    fun savedTaskIsReadBackWithEveryField() = runBlocking {
        val task = task("Buy milk", dueDate = date(2024, Calendar.MARCH, 4)).copy(
            description = "two bottles",
            repeat = EveryWeek(2, WeekDays.build(monday = true, friday = true)),
            tagIds = listOf("t1", "t2"),
            priority = 0,
        )
        repository.saveTask(task)

        val read = repository.getTaskById(task.taskId)!!
        // The repeat is set to null on both sides so every other field compares in one assertion;
        // the repeat is then checked by its every and weekDays values.
        assertEquals(task.copy(repeat = null), read.copy(repeat = null))
        val repeat = read.repeat as EveryWeek
        assertEquals(2, repeat.every)
        assertEquals(WeekDays.build(monday = true, friday = true), repeat.weekDays)
        // One saved task must come back from each read path: the list flow, the open tasks and the
        // snapshot.
        assertEquals(listOf(task.taskId), repository.observeTasksByList(LIST_A).first().map { it.taskId })
        assertEquals(listOf(task.taskId), repository.getOpenTasks().map { it.taskId })
        assertEquals(listOf(task.taskId), repository.getTasksSnapshot().map { it.taskId })
        // An unknown id gives null rather than an exception.
        assertNull(repository.getTaskById("missing"))
    }

    @Test
    fun saveTaskUseCaseStoresTheSubTasksWithTheirParent() = runBlocking {
        val parent = task("Trip", dueDate = date(2024, Calendar.MAY, 1))
        val subTasks = listOf(task("Tickets").copy(parentTaskId = parent.taskId), task("Hotel").copy(parentTaskId = parent.taskId))
        SaveTaskUseCaseImpl(repository, reminders).saveTask(parent, subTasks)

        // Sub-tasks are found by passing the parent's taskId as the list id.
        assertEquals(subTasks.map { it.taskId }.toSet(), repository.getTasksByListId(parent.taskId).map { it.taskId }.toSet())
        assertTrue(repository.getTaskById(subTasks[0].taskId)!!.isSubtask)
        // Only the parent has a due date; the expectation is that it alone is scheduled and that
        // each sub-task is cancelled, in the order given.
        assertEquals(listOf(parent.taskId), reminders.scheduled)
        assertEquals(subTasks.map { it.taskId }, reminders.cancelled)
    }

    @Test
    fun completingTasksAndUndoingIt() = runBlocking {
        val useCase = CompleteTaskUseCaseImpl(repository, reminders, RecordingNotifications())
        val once = task("Call Anna")
        repository.saveTask(once)
        // A fresh list reports no completed tasks until one is completed.
        assertFalse(repository.hasCompletedTasksInList(LIST_A))

        val completeOnce = CompleteTaskByIdCommand(useCase, once.taskId, true)
        completeOnce.execute()
        assertNotNull(repository.getTaskById(once.taskId)!!.completionDate)
        assertEquals(listOf(once.taskId), repository.observeCompletedTasks().first().map { it.taskId })
        assertTrue(repository.getOpenTasks().isEmpty())
        assertTrue(repository.hasCompletedTasksInList(LIST_A))
        completeOnce.undo()
        assertFalse(repository.getTaskById(once.taskId)!!.isCompleted)

        val due = date(2024, Calendar.MARCH, 4)
        val daily = task("Water plants", dueDate = due).copy(repeat = EveryDay(2))
        repository.saveTask(daily)
        val completeDaily = CompleteTaskByIdCommand(useCase, daily.taskId, true)
        completeDaily.execute()
        // The next occurrence is a separate task with a new id, so it is the only open task other
        // than the one reopened above.
        val next = repository.getOpenTasks().single { it.taskId != once.taskId }
        assertNotEquals(daily.taskId, next.taskId)
        // Due 4 March at 09:00 with EveryDay(2) gives 6 March at 09:00; date() builds both values,
        // so they compare exactly.
        assertEquals(date(2024, Calendar.MARCH, 6), next.dueDate)
        assertEquals(daily.taskName, next.taskName)
        assertTrue(repository.getTaskById(daily.taskId)!!.isCompleted)
        assertTrue(next.taskId in reminders.scheduled)

        // Undo opens the completed task again and drops the occurrence made for it.
        completeDaily.undo()
        assertFalse(repository.getTaskById(daily.taskId)!!.isCompleted)
        assertNull(repository.getTaskById(next.taskId))
    }

    @Test
    fun movingTasksToAnotherListAndBack() = runBlocking {
        val first = task("First")
        val second = task("Second")
        val stays = task("Stays")
        listOf(first, second, stays).forEach { repository.saveTask(it) }

        // The test expects execute to put both tasks in LIST_B and undo to return them to LIST_A,
        // leaving "Stays" where it was.
        val move = MoveTasksCommand(repository, listOf(first.taskId, second.taskId), LIST_B, LIST_A)
        move.execute()
        assertEquals(setOf(first.taskId, second.taskId), repository.observeTasksByList(LIST_B).first().map { it.taskId }.toSet())
        assertEquals(listOf(stays.taskId), repository.observeTasksByList(LIST_A).first().map { it.taskId })

        move.undo()
        assertTrue(repository.observeTasksByList(LIST_B).first().isEmpty())
        assertEquals(3, repository.observeTasksByList(LIST_A).first().size)
    }

    @Test
    fun copyingATaskStoresANewTaskUnderAMarkedName() = runBlocking {
        val original = task("Report", dueDate = date(2024, Calendar.JUNE, 10)).copy(tagIds = listOf("work"))
        repository.saveTask(original)

        val copy = repository.copyTask(original.taskId)!!
        assertNotEquals(original.taskId, copy.taskId)
        // Only the brackets and the ": Report" suffix are checked, not the text inside the
        // brackets; the name is passed as the message so a failure shows it.
        assertTrue(copy.taskName, copy.taskName.startsWith("[") && copy.taskName.endsWith("]: Report"))
        assertEquals(copy, repository.getTaskById(copy.taskId))
        assertEquals(original.dueDate, copy.dueDate)
        assertEquals(original.tagIds, copy.tagIds)
        // Copying must leave the original row unchanged.
        assertEquals(original, repository.getTaskById(original.taskId))
    }

    @Test
    fun deletingTasksAndUndoingIt() = runBlocking {
        val gone = task("Gone")
        val alsoGone = task("Also gone")
        val kept = task("Kept")
        listOf(gone, alsoGone, kept).forEach { repository.saveTask(it) }

        val delete = DeleteTasksCommand(repository, listOf(gone.taskId, alsoGone.taskId))
        delete.execute()
        assertEquals(listOf(kept.taskId), repository.observeTasks().first().map { it.taskId })

        delete.undo()
        // Undo must restore each deleted task equal in every field, not just its id.
        assertEquals(gone, repository.getTaskById(gone.taskId))
        assertEquals(alsoGone, repository.getTaskById(alsoGone.taskId))
        assertEquals(3, repository.observeTasks().first().size)
    }

    private fun task(name: String, dueDate: Date? = null): Task {
        // A fixed creation and update date makes saved tasks comparable with equals, while
        // randomUUID keeps each call's id distinct.
        val created = date(2024, Calendar.FEBRUARY, 1)
        return Task(
            taskId = UUID.randomUUID().toString(),
            listId = LIST_A,
            taskName = name,
            creationDate = created,
            updateDate = created,
            dueDate = dueDate,
        )
    }

    /**
     * Months are Calendar's zero-based constants. clear() zeroes seconds and milliseconds, so two
     * calls with the same arguments give equal dates at 09:00 in the default time zone.
     */
    private fun date(year: Int, month: Int, day: Int): Date =
        Calendar.getInstance().apply {
            clear()
            set(year, month, day, 9, 0)
        }.time

    // Lists belong to the list half of the data layer; a row is enough for the tasks' foreign key.
    private fun addList(id: String) {
        // Room's open helper runs plain SQL here, bypassing any DAO; the name column gets "List "
        // plus the id.
        dbProvider.requireDb().openHelper.writableDatabase.execSQL(
            "INSERT INTO table_task_list (`id`, `name`, `order`, `sort_by`, `is_reverse_sorted`, `was_archived`) VALUES (?, ?, 0, 0, 0, 0)",
            arrayOf<Any>(id, "List $id"),
        )
    }

    /**
     * Keeps the ids passed to scheduleAt and cancel in call order; whenNotify is not recorded.
     */
    private class RecordingReminders : ReminderInteractor {
        val scheduled = mutableListOf<String>()
        val cancelled = mutableListOf<String>()
        override fun cancel(taskId: String) {
            cancelled += taskId
        }
        override fun scheduleAt(taskId: String, whenNotify: Date) {
            scheduled += taskId
        }
        /**
         * The bulk calls do nothing here, so they leave no trace in either list.
         */
        override suspend fun cancelAll() = Unit
        override suspend fun scheduleAll() = Unit
    }

    /**
     * Passed to CompleteTaskUseCaseImpl only to satisfy its constructor; each call does nothing.
     */
    private class RecordingNotifications : AppNotificationManager {
        override fun showNotification(id: Int, notification: android.app.Notification) = Unit
        override fun cancelNotification(id: Int) = Unit
        override fun cancelAllNotifications() = Unit
    }

    private companion object {
        const val USER_ID = "test-user"
        const val LIST_A = "list-a"
        const val LIST_B = "list-b"
    }
}
