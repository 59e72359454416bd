/*
 * Robolectric tests that run reminders, their notification actions, reboot rescheduling, the
 * quick-add notification and the list widget through the app's real component. Before each test,
 * setUp signs in a user and creates the list Home. saveTask stores each task in that list through
 * the save use case, and the tests then find the task's alarm in the shadow AlarmManager by the
 * task id carried in its PendingIntent. Alarms and action presses are delivered by calling the
 * receivers' onReceive directly with the intents saved in their PendingIntents. Because the
 * receivers finish their work in the background, each outcome is awaited with eventually, which
 * polls while draining the main looper.
 */
package app.reminder

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import app.di.DaggerAppComponent
import app.task.data.Task
import app.task.data.isCompleted
import com.rentelix.android.todoapp.App
import com.rentelix.android.todoapp.BootBroadcast
import com.rentelix.android.todoapp.MainActivity
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.auth.User
import com.rentelix.android.todoapp.feature.migration.FirestoreMigrationState
import com.rentelix.android.todoapp.feature.reminder.ReminderActionBroadcast
import com.rentelix.android.todoapp.feature.reminder.alarm.ReminderBroadcast
import com.rentelix.android.todoapp.feature.task.list.widget.TaskListWidget
import com.rentelix.android.todoapp.feature.task.list.widget.TaskListWidgetRemoteViewService
import com.rentelix.android.todoapp.feature.task.list.widget.settings.WidgetActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import tasklist.data.TaskList
import java.util.Calendar
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Reminders, their notification actions, boot, quick add and the widget, through the app's own
 * component: a signed-in user with a list "Home".
 */
@RunWith(RobolectricTestRunner::class)
class RemindersTest {
    private lateinit var app: App
    private lateinit var component: DaggerAppComponent
    /**
     * The list that every saved task goes into, read back by name after creation so the test holds
     * its stored id.
     */
    private lateinit var home: TaskList

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as App
        component = app.appComponent
        // Set before any repository is used, so the list and tasks below belong to this user.
        component.authSession.get().setUser(
            User("user-1", "ann@example.com", "Ann", null, null, false, FirestoreMigrationState.NOT_NEED)
        )
        // runBlocking because the repository calls suspend; first throws if no list named Home
        // comes back.
        home = runBlocking {
            val lists = component.taskListRepository.get()
            lists.createTaskList("Home")
            lists.getNotArchivedTaskLists().first { it.taskListName == "Home" }
        }
    }

    @Test
    fun reminderIsScheduledFiresAndCompleteCompletesTheTask() {
        val due = Date(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1))
        val task = saveTask("Pay rent", due)

        val alarm = checkNotNull(alarmFor(task.taskId)) { "no alarm for the reminder" }
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        // The alarm fires at the start of the due minute: a due time of 10:30:42.517 gives a
        // trigger at 10:30:00.000.
        assertEquals(withoutSeconds(due).time, alarm.triggerAtTime)

        fire(alarm)
        val notification = awaitReminder("Pay rent")
        assertEquals("Home", notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString())
        // The tap opens MainActivity on this task; the action and the extra key are compared as
        // literal strings.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals("MainActivity.ACTION_OPEN_TASK", open.action)
        assertEquals(task.taskId, open.getStringExtra("MainActivity.EXTRA_KEY_TASK_ID"))

        // Completing runs asynchronously, so both of its effects are polled rather than asserted
        // at once.
        press(notification, R.string.reminder_notification_complete_hint)
        eventually("the task completed") { loadTask(task.taskId).isCompleted }
        eventually("the notification removed") { reminder("Pay rent") == null }
    }

    @Test
    fun snoozeMovesTheReminderFifteenMinutesOn() {
        val task = saveTask("Water the plants", Date(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5)))
        fire(checkNotNull(alarmFor(task.taskId)))
        val notification = awaitReminder("Water the plants")

        // Read before the press, so the receiver's clock is never earlier than this.
        val pressedAt = System.currentTimeMillis()
        press(notification, R.string.reminder_notification_snooze_hint)
        // The receiver reads the clock after pressedAt, so its minute may be one later. Pressed at
        // 10:29:59.990, expected is 10:44; if the receiver reads 10:30:00.010, the alarm lands at
        // 10:45, which the second case accepts.
        val expected = withoutSeconds(Date(pressedAt + TimeUnit.MINUTES.toMillis(15))).time
        eventually("the reminder moved 15 minutes on") {
            alarmFor(task.taskId)?.triggerAtTime?.let { it == expected || it == expected + TimeUnit.MINUTES.toMillis(1) } == true
        }
        eventually("the notification removed") { reminder("Water the plants") == null }
        // Snoozing leaves the task open.
        assertFalse(loadTask(task.taskId).isCompleted)
    }

    @Test
    fun bootSchedulesThePendingRemindersAgain() {
        val task = saveTask("Renew the passport", Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)))
        // A reboot forgets every alarm.
        alarmManager.cancel(checkNotNull(alarmFor(task.taskId)).operation)
        // Confirms the alarm is gone, so the alarm found below can only be the one the boot
        // receiver scheduled.
        assertNull(alarmFor(task.taskId))

        // Delivered straight to the receiver, as the system would deliver it after startup.
        BootBroadcast().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        eventually("the reminder scheduled again") { alarmFor(task.taskId) != null }
    }

    @Test
    fun quickAddShowsAndHidesWithTheSetting() {
        // The start of the app makes the notifier (through the quick-add controller).
        component.taskChangeListenerProvider.get()
        // Lets main-thread work posted while the provider is built run before the setting changes.
        ShadowLooper.idleMainLooper()
        val settings = component.appSettings.get()

        settings.setQuickAddNotification(true)
        eventually("the quick-add notification shown") { quickAdd() != null }
        val tap = shadowOf(quickAdd()!!.contentIntent)
        assertTrue(tap.isActivityIntent)
        assertEquals("MainActivity.ACTION_NEW_TASK", tap.savedIntent.action)
        assertEquals(MainActivity::class.java.name, tap.savedIntent.component!!.className)

        settings.setQuickAddNotification(false)
        eventually("the quick-add notification hidden") { quickAdd() == null }
    }

    @Test
    fun widgetConfiguredForHomeListsItsTasksAndUpdates() {
        // No due date, so no alarm is scheduled; the task only needs to appear in the widget's
        // rows.
        saveTask("Pay rent", null)
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val widgetId = widgets.createWidget(TaskListWidget::class.java, R.layout.widget_task_list)
        // Runs the widget's first update before the configure screen opens.
        ShadowLooper.idleMainLooper()

        // The configure screen offers My Day and the lists; choosing Home stores it and updates the widget.
        val configure = Robolectric.buildActivity(
            WidgetActivity::class.java, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        ).setup()
        // The chooser dialog is posted, so it is polled for rather than read at once.
        eventually("the list chooser") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val chooser = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
        assertEquals(app.getString(R.string.feature_my_day), chooser.adapter.getItem(0).toString())
        // single fails if Home is missing or listed twice.
        val homeRow = (0 until chooser.count).single { chooser.adapter.getItem(it).toString() == "Home" }
        chooser.performItemClick(chooser.getChildAt(homeRow), homeRow, chooser.adapter.getItemId(homeRow))
        ShadowLooper.idleMainLooper()
        // RESULT_OK tells the widget host that the configuration is accepted.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(configure.get()).resultCode)

        val title = widgets.getViewFor(widgetId).findViewById<TextView>(R.id.widget_task_list_select_btn)
        assertEquals("Home", title.text.toString())
        // The factory is keyed by the list id extra, so its rows come from Home whatever the
        // widget stores.
        val rows = Robolectric.setupService(TaskListWidgetRemoteViewService::class.java)
            .onGetViewFactory(Intent().putExtra("EXTRA_LIST_ID", home.taskListId))
        // Loads the rows as the widget host would before reading count and views.
        rows.onDataSetChanged()
        assertEquals(listOf("Pay rent"), rowNames(rows))

        // Leaving the app updates the widgets.
        saveTask("Buy milk", null)
        // Cleared so the check below sees only broadcasts sent by leaving MainActivity.
        shadowOf(app).clearBroadcastIntents()
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop()
        ShadowLooper.idleMainLooper()
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE })
        rows.onDataSetChanged()
        // Compared as a set because the row order is not part of the expectation.
        assertEquals(setOf("Pay rent", "Buy milk"), rowNames(rows).toSet())
    }

    @Test
    fun aWidgetWithNoStoredListShowsMyDayForAUserWithNoList() {
        component.authSession.get().setUser(
            User("user-2", "bob@example.com", "Bob", null, null, false, FirestoreMigrationState.NOT_NEED)
        )
        // The next read opens the new user's own database, as after a sign-in.
        component.dbProvider.get().close()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val widgetId = widgets.createWidget(TaskListWidget::class.java, R.layout.widget_task_list)

        // Leaving the app updates the widgets.
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop()
        ShadowLooper.idleMainLooper()
        val title = widgets.getViewFor(widgetId).findViewById<TextView>(R.id.widget_task_list_select_btn)
        assertEquals(app.getString(R.string.feature_my_day), title.text.toString())
        // No list id is stored for this widget, so the My Day title comes from the fallback for a
        // missing list.
        assertNull(component.widgetListPreferences.get().getListId(widgetId))
    }

    /**
     * A getter, so each read uses the application of the running test.
     */
    private val alarmManager get() = app.getSystemService(AlarmManager::class.java)

    private val notificationManager get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * Each call makes a new random id and stamps the creation time as now; a non-null due date
     * also leads to an alarm.
     */
    private fun saveTask(name: String, due: Date?): Task {
        val task = Task(
            taskId = UUID.randomUUID().toString(),
            listId = home.taskListId,
            taskName = name,
            creationDate = Date(),
            dueDate = due,
        )
        // The second argument is passed as an empty list.
        runBlocking { component.saveTaskUseCase.get().saveTask(task, emptyList()) }
        return task
    }

    private fun loadTask(taskId: String): Task =
        checkNotNull(runBlocking { component.taskRepository.get().getTaskById(taskId) })

    /**
     * Matches on the task id extra in the alarm's PendingIntent; returns null when no alarm
     * carries it and the first match when several do.
     */
    private fun alarmFor(taskId: String): ShadowAlarmManager.ScheduledAlarm? =
        shadowOf(alarmManager).scheduledAlarms.firstOrNull {
            shadowOf(it.operation).savedIntent.getStringExtra("BroadcastReceiver.EXTRA_KEY_TASK_ID") == taskId
        }

    /** What the alarm does when it goes off: the broadcast to ReminderBroadcast. */
    private fun fire(alarm: ShadowAlarmManager.ScheduledAlarm) {
        ReminderBroadcast().onReceive(app, shadowOf(alarm.operation).savedIntent)
    }

    /**
     * Finds a shown notification by its title; null when none is shown.
     */
    private fun reminder(title: String): Notification? = notificationManager.allNotifications.firstOrNull {
        it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == title
    }

    private fun awaitReminder(title: String): Notification {
        eventually("the reminder of $title shown") { reminder(title) != null }
        val notification = reminder(title)!!
        assertEquals("NOTIFICATION_CHANNEL_REMINDER", notification.channelId)
        // Two actions are expected: complete and snooze, which press picks by title.
        assertEquals(2, notification.actions.size)
        return notification
    }

    /** Pressing a notification action: its broadcast to ReminderActionBroadcast. */
    private fun press(notification: Notification, titleRes: Int) {
        // Matched by the localized action title; single fails if no action or two actions carry
        // it.
        val action = notification.actions.single { it.title.toString() == app.getString(titleRes) }
        val pending = shadowOf(action.actionIntent)
        // The action must be a broadcast, since it is delivered straight to the receiver below.
        assertTrue(pending.isBroadcastIntent)
        ReminderActionBroadcast().onReceive(app, pending.savedIntent)
    }

    /**
     * The quick-add notification is looked up by its fixed id, 94.
     */
    private fun quickAdd(): Notification? = notificationManager.getNotification(94)

    /**
     * Each RemoteViews is inflated into a throwaway FrameLayout so its name TextView can be read.
     */
    private fun rowNames(rows: android.widget.RemoteViewsService.RemoteViewsFactory): List<String> =
        (0 until rows.count).map { position ->
            val row = rows.getViewAt(position)!!.apply(app, FrameLayout(app))
            row.findViewById<TextView>(R.id.widget_task_list_item_name).text.toString()
        }

    /**
     * Truncates to the whole minute in the default calendar.
     */
    private fun withoutSeconds(date: Date): Date = Calendar.getInstance().apply {
        time = date
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    /** The receivers work in the background: wait for what they do, running the main looper. */
    private fun eventually(what: String, check: () -> Boolean) {
        // Gives up after ten seconds.
        val end = System.currentTimeMillis() + 10_000
        // The check runs first, so a result that is already there returns without sleeping; each
        // idle lets the receivers' main-thread posts run.
        while (!check()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
