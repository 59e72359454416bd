package app.task.detail

import android.app.AlarmManager
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.tasklist.MainScreen
import app.ui.binding.TaskDetailBinding
import ca.antonious.materialdaypicker.MaterialDayPicker
import com.google.android.material.chip.ChipGroup
import com.rentelix.android.todoapp.common.view.EventFilterView
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryDay
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryMonth
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryWeek
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryYear
import com.rentelix.android.todoapp.feature.task.data.repeat.Repeat
import com.rentelix.android.todoapp.feature.task.data.repeat.WeekDays
import java.util.Calendar
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The task detail screen's jobs from MainActivity of a signed-in user, on the app's database and
 * wiring: a task added from the list's add button with its due date, reminder and sub-tasks, opened
 * again from its row and edited, completed and deleted from the menu; each setting of a premium
 * user (premium by this test's own call) saved and read back; then the rules: a repeat's next
 * occurrence, a reminder never in the past, a removed sub-task deleted, an unpaid user's premium
 * setting not kept, a blank title not saved.
 */
@RunWith(RobolectricTestRunner::class)
class TaskDetailTest {

    private lateinit var main: MainScreen

    @Before
    fun signIn() {
        main = MainScreen("detail-user")
    }

    /**
     * "Pay rent" due tomorrow at 09:30 with two sub-tasks, in Home: saved by the action button,
     * opened again from its row, its title and due time changed, one sub-task checked and the
     * other removed; then completed from the menu, and deleted from the menu.
     */
    @Test
    fun addEditCompleteAndDeleteATask() {
        val home = main.newList("Home")
        main.newList("Work")
        main.start()
        main.openTab("Home")

        main.activity.actionBtn.performClick()
        var screen = detail()
        var binding = binding(screen)
        assertEquals("Home", binding.listNameView.text.toString())
        title(screen).setText("pay rent")
        screen.requireView().findViewById<EditText>(R.id.task_detail_description_edit).setText("  by the 5th ")
        binding.dateContainer.performClick()
        val due = tomorrowAt(9, 30)
        pickDate(due)
        pickTime(9, 30)
        addSubTask(screen, "Bank transfer")
        addSubTask(screen, "Keep the receipt")
        main.activity.actionBtn.performClick()
        main.eventually("back on the lists") { main.tasks().isNotEmpty() && main.onMainScreen() }

        val saved = main.tasks().single { it.parentTaskId == null }
        assertEquals("Pay rent", saved.taskName)
        assertEquals("By the 5th", saved.description)
        assertEquals(home.taskListId, saved.listId)
        assertEquals(listOf(9, 30), hourAndMinute(saved.dueDate!!))
        assertEquals(dayOf(due), dayOf(saved.dueDate!!))
        main.eventuallyValue("the reminder") { alarmFor(saved.taskId) }
        val subTasks = main.tasks().filter { it.parentTaskId == saved.taskId }
        assertEquals(setOf("Bank transfer", "Keep the receipt"), subTasks.map { it.taskName }.toSet())
        assertTrue(subTasks.all { it.listId == home.taskListId && it.completionDate == null })

        // Opened again from its row: changed title and due time, one sub-task done, one removed.
        main.openTask("Home", "Pay rent")
        screen = detail()
        binding = binding(screen)
        main.eventually("the task loaded") { title(screen).text.toString() == "Pay rent" }
        title(screen).setText("Pay the rent")
        binding.deadlineButton.performClick()
        pickTime(18, 0)
        main.eventually("the sub-tasks shown") { subTaskRows(screen).size == 2 }
        subTaskRows(screen).single { it.nameEditor.text.toString() == "Bank transfer" }.checkBox.performClick()
        // Renamed after the check: the check stays.
        subTaskRows(screen).single { it.nameEditor.text.toString() == "Bank transfer" }.nameEditor.setText("Bank transfer sent")
        subTaskRows(screen).single { it.nameEditor.text.toString() == "Keep the receipt" }.deleteButton.performClick()
        main.activity.actionBtn.performClick()
        main.eventually("saved again") { main.task(saved.taskId)?.taskName == "Pay the rent" && main.onMainScreen() }

        val edited = main.task(saved.taskId)!!
        assertEquals(listOf(18, 0), hourAndMinute(edited.dueDate!!))
        assertEquals(dayOf(due), dayOf(edited.dueDate!!))
        val editedSubTasks = main.tasks().filter { it.parentTaskId == saved.taskId }
        assertEquals(listOf("Bank transfer sent"), editedSubTasks.map { it.taskName })
        assertNotNull(editedSubTasks.single().completionDate)

        // Completed from the menu; the undo snackbar offers it back.
        main.openTask("Home", "Pay the rent")
        main.eventually("the task loaded") { title(detail()).text.toString() == "Pay the rent" }
        menu(R.id.menu_task_detail_complete)
        main.eventually("completed") { main.task(saved.taskId)?.completionDate != null && main.onMainScreen() }
        assertEquals(main.activity.getString(R.string.undo_complete, 1), main.snackbarText())

        // Deleted from the menu of the completed task.
        main.openTask("Home", "Pay the rent")
        main.eventually("the task loaded") { title(detail()).text.toString() == "Pay the rent" }
        menu(R.id.menu_task_detail_delete)
        main.eventually("deleted") { main.task(saved.taskId) == null && main.onMainScreen() }
        assertEquals(main.activity.getString(R.string.undo_delete, 1), main.snackbarText())
    }

    /**
     * A premium user's settings, saved and read back: priority, a tag, the list the task goes to
     * and a weekly repeat on chosen days.
     */
    @Test
    fun eachSettingIsSavedAndReadBack() {
        main = MainScreen("premium-user", premium = true)
        main.newList("Home")
        val work = main.newList("Work")
        main.newTag("urgent")
        main.newTag("home")
        main.start()
        main.openTab("Home")

        main.activity.actionBtn.performClick()
        val screen = detail()
        val binding = binding(screen)
        main.eventually("premium") { screen.viewModel.isPremium.value == true }
        title(screen).setText("Water the plants")
        screen.requireView().findViewById<android.view.View>(R.id.task_detail_priority_high).performClick()
        main.eventually("the tags") { tagViews(screen).size == 2 }
        tap(tagViews(screen).single { it.text.toString() == "urgent" })
        main.eventually("urgent checked") { tagViews(screen).single { it.text.toString() == "urgent" }.isChecked }
        binding.listNameView.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        main.eventually("the list chosen") { binding.listNameView.text.toString() == "Work" }
        // The repeat row's menu, its custom entry: every 2 weeks on Monday and Thursday.
        binding.repeatContainer.performClick()
        RepeatMenuListener(screen).onMenuItemClick(RoboMenuItem(R.id.task_details_repeat_options_custom))
        main.idle()
        val form = ShadowDialog.getLatestDialog() as AlertDialog
        // Robolectric's spinner reports a selection with no view unless it selects as Android does.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        try {
            form.findViewById<Spinner>(R.id.repeat_form_every_spinner)!!.setSelection(1)
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection")
        }
        form.findViewById<EditText>(R.id.repeat_form_every_edit)!!.setText("2")
        form.findViewById<MaterialDayPicker>(R.id.repeat_form_weekdays)!!.apply {
            getChildAt(MaterialDayPicker.Weekday.MONDAY.ordinal).performClick()
            getChildAt(MaterialDayPicker.Weekday.THURSDAY.ordinal).performClick()
        }
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        main.idle()
        main.activity.actionBtn.performClick()
        main.eventually("saved") { main.tasks().isNotEmpty() && main.onMainScreen() }

        val saved = main.tasks().single()
        assertEquals(2, saved.priority)
        assertEquals(listOf(main.tags().single { it.tagName == "urgent" }.tagId), saved.tagIds)
        assertEquals(work.taskListId, saved.listId)
        val repeat = saved.repeat as EveryWeek
        assertEquals(2, repeat.every)
        assertTrue(repeat.weekDays.hasMonday() && repeat.weekDays.hasThursday() && !repeat.weekDays.hasFriday())

        main.openTab("Work")
        main.openTask("Work", "Water the plants")
        val edit = detail()
        main.eventually("the task loaded") { title(edit).text.toString() == "Water the plants" }
        assertEquals(2, edit.viewModel.priorityLiveData.value)
        main.eventually("the tags") { tagViews(edit).size == 2 }
        assertEquals(mapOf("urgent" to true, "home" to false), tagViews(edit).associate { it.text.toString() to it.isChecked })
        assertEquals("Work", binding(edit).listNameView.text.toString())
        assertEquals(2, (edit.viewModel.repeatLiveData.value as EveryWeek).every)
    }

    /**
     * Completing a repeating task from the menu leaves its next occurrence: a day, the next chosen
     * week day, a month, a year on.
     */
    @Test
    fun theNextOccurrenceOfEachKindOfRepeat() {
        val home = main.newList("Home")
        val due = date(2030, Calendar.JANUARY, 4, 9, 30) // a Friday
        val expected = listOf<Pair<Repeat, Date>>(
            EveryDay(3) to date(2030, Calendar.JANUARY, 7, 9, 30),
            EveryWeek(1, WeekDays.build(monday = true, wednesday = true)) to date(2030, Calendar.JANUARY, 7, 9, 30),
            EveryMonth(1) to date(2030, Calendar.FEBRUARY, 4, 9, 30),
            EveryYear(2) to date(2032, Calendar.JANUARY, 4, 9, 30),
        )
        expected.forEach { (repeat, _) -> main.saveTask(home, repeat.javaClass.simpleName, due = due, repeat = repeat) }
        main.start()
        for ((repeat, nextDue) in expected) {
            val name = repeat.javaClass.simpleName
            main.openTask("Home", name)
            main.eventually("$name loaded") { title(detail()).text.toString() == name }
            menu(R.id.menu_task_detail_complete)
            val next = main.eventuallyValue("the next $name") {
                main.tasks().singleOrNull { it.taskName == name && it.completionDate == null && it.dueDate != due }
            }
            assertEquals(name, nextDue, next.dueDate)
            main.eventually("back on the lists") { main.onMainScreen() }
        }
    }

    /**
     * A repeat chosen for a task without a due date gives it one that is not in the past, and its
     * reminder is set then; a due date already set is kept.
     */
    @Test
    fun aReminderIsNotSetInThePast() {
        main.newList("Home")
        main.start()
        main.openTab("Home")
        main.activity.actionBtn.performClick()
        val screen = detail()
        val before = Date()
        screen.viewModel.setRepeat(EveryDay(1))
        val due = screen.viewModel.due.value!!
        assertFalse(due.before(before))
        screen.viewModel.setRepeat(EveryWeek(1, WeekDays.build(sunday = true)))
        assertEquals(due, screen.viewModel.due.value)

        title(screen).setText("Stretch")
        main.activity.actionBtn.performClick()
        main.eventually("saved") { main.tasks().isNotEmpty() }
        val saved = main.tasks().single()
        assertEquals(due, saved.dueDate)
        val alarm = main.eventuallyValue("the reminder") { alarmFor(saved.taskId) }
        assertTrue(alarm.triggerAtTime >= before.time - 60_000)
    }

    /**
     * A sub-task removed on the screen is deleted when the task is saved; one added and removed
     * before the save is never stored.
     */
    @Test
    fun aRemovedSubTaskIsDeleted() {
        val home = main.newList("Home")
        val parent = main.saveTask(home, "Move house")
        val boxes = main.saveTask(home, "Buy boxes", parent = parent)
        val van = main.saveTask(home, "Rent a van", parent = parent)
        main.start()

        main.openTask("Home", "Move house")
        val screen = detail()
        main.eventually("the sub-tasks shown") { subTaskRows(screen).size == 2 }
        addSubTask(screen, "Label them")
        subTaskRows(screen).filter { it.subTaskId == van.taskId || it.nameEditor.text.toString() == "Label them" }
            .forEach { it.deleteButton.performClick() }
        main.activity.actionBtn.performClick()
        main.eventually("saved") { main.task(van.taskId) == null && main.onMainScreen() }

        assertEquals(listOf(boxes.taskId), main.tasks().filter { it.parentTaskId == parent.taskId }.map { it.taskId })
        assertEquals(2, main.tasks().size)
    }

    /**
     * Unpaid, a tag, a priority or a repeat asks for premium instead, and the saved task has none.
     */
    @Test
    fun anUnpaidUsersPremiumSettingIsNotKept() {
        main.newList("Home")
        main.newTag("home")
        main.start()
        main.openTab("Home")
        main.activity.actionBtn.performClick()
        val screen = detail()
        val prompt = main.activity.getString(R.string.task_detail_premium_dialog_message)

        main.eventually("the tag") { tagViews(screen).size == 1 }
        tap(tagViews(screen).single())
        main.eventually("the premium prompt for tags") { main.dialogMessage() == prompt }
        ShadowDialog.getLatestDialog().dismiss()
        assertFalse(tagViews(screen).single().isChecked)
        screen.requireView().findViewById<android.view.View>(R.id.task_detail_priority_fire).performClick()
        main.eventually("the premium prompt for priority") { main.dialogMessage() == prompt }
        ShadowDialog.getLatestDialog().dismiss()
        binding(screen).repeatContainer.performClick()
        main.eventually("the premium prompt for repeat") { main.dialogMessage() == prompt }
        ShadowDialog.getLatestDialog().dismiss()

        title(screen).setText("Plan the week")
        main.activity.actionBtn.performClick()
        main.eventually("saved") { main.tasks().isNotEmpty() }
        val saved = main.tasks().single()
        assertEquals(emptyList<String>(), saved.tagIds)
        assertNull(saved.priority)
        assertNull(saved.repeat)
    }

    /**
     * A title left blank saves nothing: the screen stays open and says why.
     */
    @Test
    fun aBlankTitleIsNotSaved() {
        main.newList("Home")
        main.start()
        main.openTab("Home")
        main.activity.actionBtn.performClick()
        val screen = detail()
        title(screen).setText("  ")
        main.activity.actionBtn.performClick()
        main.eventually("the error") {
            ShadowToast.getTextOfLatestToast() == main.activity.getString(R.string.task_detail_error_empty_title)
        }
        assertTrue(main.currentScreen() === screen)
        assertTrue(main.tasks().isEmpty())
    }

    private fun detail(): TaskDetailFragment = main.eventuallyValue("the detail screen") {
        (main.currentScreen() as? TaskDetailFragment)?.takeIf { it.view != null }
    }

    private fun binding(screen: TaskDetailFragment): TaskDetailBinding = DataBindingUtil.getBinding(screen.requireView())!!

    private fun title(screen: TaskDetailFragment): EditText = screen.requireView().findViewById(R.id.task_detail_title_edit)

    /** The tags shown; each is tapped through the view holding it. */
    private fun tagViews(screen: TaskDetailFragment): List<EventFilterView> {
        val group = screen.requireView().findViewById<ChipGroup>(R.id.task_detail_tags)
        return (0 until group.childCount).map { group.getChildAt(it).findViewById(R.id.event_filter) }
    }

    private fun tap(tag: EventFilterView) {
        (tag.parent as android.view.View).performClick()
    }

    /** The add button of the sub-tasks, then the name typed into the new row. */
    private fun addSubTask(screen: TaskDetailFragment, name: String) {
        val before = subTaskRows(screen).size
        binding(screen).addSubTaskButton.performClick()
        main.eventually("the new sub-task row") { subTaskRows(screen).size == before + 1 }
        subTaskRows(screen).last().nameEditor.setText(name)
    }

    /** The sub-task rows of the screen's list, laid out. */
    private fun subTaskRows(screen: TaskDetailFragment): List<SubTaskViewHolder> {
        main.idle()
        val list = screen.requireView().findViewById<RecyclerView>(R.id.task_detail_sub_task_list)
        val count = list.adapter!!.itemCount
        return (0 until count).map { main.rowAt(list, it); list.findViewHolderForAdapterPosition(it) as SubTaskViewHolder }
    }

    /** The screen's menu item, as the toolbar's menu picks it. */
    private fun menu(id: Int) {
        assertTrue(shadowOf(main.activity).clickMenuItem(id))
        main.idle()
    }

    private fun pickDate(date: Date) {
        main.idle()
        val calendar = Calendar.getInstance().apply { time = date }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        main.idle()
    }

    private fun pickTime(hour: Int, minute: Int) {
        main.idle()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            updateTime(hour, minute)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        main.idle()
    }

    private fun alarmFor(taskId: String) =
        shadowOf(main.activity.getSystemService(AlarmManager::class.java)).scheduledAlarms.firstOrNull {
            shadowOf(it.operation).savedIntent.getStringExtra("BroadcastReceiver.EXTRA_KEY_TASK_ID") == taskId
        }

    private fun dayOf(date: Date) = Calendar.getInstance().apply { time = date }.get(Calendar.DAY_OF_YEAR)

    private fun hourAndMinute(date: Date) = Calendar.getInstance().apply { time = date }
        .let { listOf(it.get(Calendar.HOUR_OF_DAY), it.get(Calendar.MINUTE)) }

    private fun tomorrowAt(hour: Int, minute: Int): Date = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
    }.time

    private fun date(year: Int, month: Int, day: Int, hour: Int, minute: Int): Date =
        Calendar.getInstance().apply {
            clear()
            set(year, month, day, hour, minute)
        }.time
}
