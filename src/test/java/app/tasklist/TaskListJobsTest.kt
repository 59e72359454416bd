package app.tasklist

import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.databinding.DataBindingUtil
import androidx.preference.Preference
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.di.config.AdsBannerData
import app.injection.settings.SettingsFragment
import app.task.detail.TaskDetailFragment
import app.task.order.TaskListOrderFragment
import app.tasklist.actions.TaskListFragment
import app.tasklist.actions.onReverseChanged
import app.tasklist.actions.onSortChanged
import app.tasklist.creator.TaskListCreatorFragment
import app.tasklist.rename.RenameCollectionFragment
import app.ui.binding.TaskDetailBinding
import com.google.android.material.textfield.TextInputLayout
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.settings.PreferenceFragment
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryDay
import com.rentelix.android.todoapp.feature.task.list.TaskListViewModel
import java.time.Duration
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The main screen's jobs from MainActivity of a signed-in, unpaid user, on the app's own database
 * and wiring: lists created on the pager's last page and shown as tabs, the last opened one
 * reopened (C1, C14); tasks added from the add button, completed by the row's check and taken back
 * by the snackbar's undo, a repeating one leaving its next occurrence (C2, C3, C6, C15); the
 * selection's move, copy and delete with undo (C7, C8, C9, C15); the list options sheet: sort,
 * reverse, rename, archive with undo, delete (C14); the order screen: unarchive and reorder (C14);
 * a list's rows with its sub-tasks and completed section, the all-done empty state, and a premium
 * user's tab titles in each list-title mode (C1, C2); then the rule of the sort orders.
 */
@RunWith(RobolectricTestRunner::class)
class TaskListJobsTest {

    private lateinit var app: MainScreen

    @Before
    fun signIn() {
        app = MainScreen("lists-user")
    }

    // C1 and C14: lists made on the pager's last page become tabs; the page turned to reopens
    @Test
    fun listsAreCreatedAsTabsAndTheLastOpenedReopens() {
        app.start()
        createList("Home")
        createList("Work")

        val newList = app.activity.getString(R.string.task_main_new_list)
        app.eventuallyEquals(listOf("Home", "Work", newList)) { app.tabTitles() }
        assertEquals(listOf("Home", "Work"), app.lists().map { it.taskListName })
        // A new list shows the empty state of a list without tasks, with no action.
        app.openTab("Work")
        val empty = app.page("Work").requireView()
        assertEquals(app.activity.getString(R.string.task_list_empty_state_title_no_tasks_title),
            empty.findViewById<TextView>(R.id.task_list_empty_list_title).text.toString())
        assertEquals(View.INVISIBLE, empty.findViewById<View>(R.id.task_list_empty_list_btn).visibility)

        app.restart()
        app.eventually("Work reopened") {
            app.tabTitles().size == 3 && app.main().requireView().findViewById<ViewPager>(R.id.task_main_pager).currentItem == 1
        }
    }

    // C1: the sales banner, posted anew with each licence state, still closes from the close button it shows
    @Test
    fun aSalesBannerPostedAgainClosesFromItsButton() {
        app.start()
        var closed = 0
        val banner = AdsBannerData(2, onClose = { closed++ }, action = {})
        app.main().viewModel.adsBanner.value = banner
        app.main().viewModel.adsBanner.value = banner
        app.idle()
        app.main().requireView().findViewById<View>(R.id.ads_banner_sales_1_close_btn).performClick()
        assertEquals(1, closed)
    }

    // C2, C3, C6 and C15: add from the add button, complete by the row's check, undo from the snackbar
    @Test
    fun tasksAreAddedCompletedAndTakenBackWithUndo() {
        val home = app.newList("Home")
        app.newList("Work")
        val plants = app.saveTask(home, "Water plants", due = tomorrowAt(9), repeat = EveryDay(2))
        app.start()

        addTask("Home", "Buy milk")
        addTask("Home", "Call mum")
        app.eventually("the new tasks listed") { app.rows("Home").containsAll(listOf("Buy milk", "Call mum", "Water plants")) }
        assertEquals(home.taskListId, app.taskNamed("Buy milk").listId)

        check("Home", "Buy milk")
        app.eventually("Buy milk completed") { app.taskNamed("Buy milk").completionDate != null }
        assertEquals(app.activity.getString(R.string.undo_complete, 1), app.snackbarText())
        app.undo()
        app.eventually("Buy milk open again") { app.taskNamed("Buy milk").completionDate == null }

        // A repeating task, once done, leaves its next occurrence two days on.
        check("Home", "Water plants")
        app.eventually("the next occurrence") { app.tasks().count { it.taskName == "Water plants" } == 2 }
        val next = app.tasks().single { it.taskName == "Water plants" && it.completionDate == null }
        assertNotEquals(plants.taskId, next.taskId)
        assertEquals(Calendar.getInstance().apply { time = plants.dueDate!!; add(Calendar.DAY_OF_MONTH, 2) }.time, next.dueDate)
        app.undo()
        app.eventually("the next occurrence taken back") { app.tasks().count { it.taskName == "Water plants" } == 1 }
        assertEquals(null, app.task(plants.taskId)!!.completionDate)
    }

    // C7, C8, C9 and C15: the selection's action mode moves, copies and deletes, and undo takes each back
    @Test
    fun selectedTasksAreMovedCopiedAndDeletedWithUndo() {
        val home = app.newList("Home")
        val work = app.newList("Work")
        val mum = app.saveTask(home, "Call mum")
        app.start()
        app.openTab("Home")

        select("Home", "Call mum")
        actionItem(R.id.menu_task_list_move_task)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        app.eventually("moved to Work") { app.taskNamed("Call mum").listId == work.taskListId }
        assertEquals(app.activity.resources.getQuantityString(R.plurals.undo_task_moved, 1, 1, "Work"), app.snackbarText())
        app.undo()
        app.eventually("back in Home") { app.taskNamed("Call mum").listId == home.taskListId }

        // The copy opens on the detail screen, and is left as it is.
        app.eventuallyEquals(listOf("Call mum")) { app.rows("Home") }
        select("Home", "Call mum")
        actionItem(R.id.menu_task_list_copy_task)
        app.eventually("the copy opened") { app.currentScreen() is TaskDetailFragment }
        app.activity.actionBtn.performClick()
        app.eventually("back on the lists") { app.onMainScreen() }
        val copy = app.tasks().single { it.taskId != mum.taskId }
        assertEquals("[" + app.activity.getString(R.string.task_detail_copy_additional) + "]: Call mum", copy.taskName)

        app.openTab("Home")
        select("Home", copy.taskName)
        actionItem(R.id.menu_task_list_delete)
        app.eventually("the copy deleted") { app.task(copy.taskId) == null }
        assertEquals(app.activity.getString(R.string.undo_delete, 1), app.snackbarText())
        app.undo()
        app.eventually("the copy back") { app.task(copy.taskId) != null }
        assertEquals(home.taskListId, app.task(mum.taskId)!!.listId)
    }

    // C14 and C15: the options sheet sorts, reverses, renames, archives (undone) and deletes
    @Test
    fun theListOptionsSortReverseRenameArchiveAndDelete() {
        val home = app.newList("Home")
        val work = app.newList("Work")
        app.saveTask(home, "Bread", created = day(1))
        app.saveTask(home, "Apples", created = day(2))
        app.saveTask(home, "Cheese", created = day(3))
        app.start()

        app.openTab("Home")
        app.eventuallyEquals(listOf("Cheese", "Apples", "Bread")) { app.rows("Home") }
        app.listOptions("Home").findViewById<TextView>(R.id.collection_options_sorting_name).performClick()
        app.eventuallyEquals(listOf("Cheese", "Bread", "Apples")) { app.rows("Home") }
        app.listOptions("Home").findViewById<CheckBox>(R.id.collection_options_sorting_reverse).performClick()
        app.eventuallyEquals(listOf("Apples", "Bread", "Cheese")) { app.rows("Home") }
        val sorted = app.list(home.taskListId)!!
        assertEquals(4, sorted.sortBy)
        assertTrue(sorted.isReverseSorted)
        assertFalse(sorted.isArchived)

        app.openTab("Work")
        app.listOptions("Work").findViewById<TextView>(R.id.collection_options_rename).performClick()
        val rename = app.eventuallyValue("the rename screen") { app.currentScreen() as? RenameCollectionFragment }
        val name = rename.requireView().findViewById<EditText>(R.id.task_list_rename_name_edit)
        app.eventually("the name to change") { name.text.toString() == "Work" }
        name.setText("Office")
        app.activity.actionBtn.performClick()
        app.eventually("renamed") { app.list(work.taskListId)?.taskListName == "Office" }
        app.eventually("the Office tab") { app.onMainScreen() && "Office" in app.tabTitles() }

        // The delete dialog offers archiving first.
        app.openTab("Office")
        app.listOptions("Office").findViewById<TextView>(R.id.collection_options_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.eventually("archived") { app.list(work.taskListId)?.isArchived == true }
        assertEquals(app.activity.getString(R.string.undo_archived), app.snackbarText())
        val undo = app.undoAction()
        app.eventually("its tab gone") { "Office" !in app.tabTitles() }
        undo.performClick()
        app.eventually("its tab back") { "Office" in app.tabTitles() }
        assertFalse(app.list(work.taskListId)!!.isArchived)

        app.openTab("Office")
        app.listOptions("Office").findViewById<TextView>(R.id.collection_options_delete).performClick()
        val delete = ShadowDialog.getLatestDialog() as AlertDialog
        delete.findViewById<View>(R.id.delete_task_list_delete_card)!!.performClick()
        delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.eventually("deleted") { app.list(work.taskListId) == null }
        app.eventually("its tab gone") { "Office" !in app.tabTitles() }
    }

    // C14 and C15: the order screen, from the settings, unarchives a list and reorders the lists
    @Test
    fun theOrderScreenUnarchivesAndReordersLists() {
        app.newList("Home")
        val work = app.newList("Work")
        app.newList("Garden")
        runBlocking { app.component.taskListRepository.get().setArchived(work.taskListId, true) }
        app.start()
        val newList = app.activity.getString(R.string.task_main_new_list)
        app.eventuallyEquals(listOf("Home", "Garden", newList)) { app.tabTitles() }

        app.activity.router.navigateTo("SETTINGS")
        app.idle()
        val settings = app.currentScreen() as SettingsFragment
        (settings.childFragmentManager.findFragmentById(R.id.settings_preference_fragment) as PreferenceFragment)
            .findPreference<Preference>("list_order")!!.performClick()
        val order = app.eventuallyValue("the order screen") { app.currentScreen() as? TaskListOrderFragment }
        val recycler = order.requireView().findViewById<RecyclerView>(R.id.list_order_recycler)
        app.eventuallyEquals(listOf("Home", "Work", "Garden")) { orderRows(recycler) }

        app.rowAt(recycler, 1).findViewById<View>(R.id.list_order_item_unarchive).performClick()
        app.eventually("unarchived") { app.list(work.taskListId)?.isArchived == false }
        assertEquals(app.activity.getString(R.string.undo_unarchived), app.snackbarText())

        // A finger lifted from a row's handle leaves no drag going.
        app.rowAt(recycler, 0).findViewById<View>(R.id.list_order_item_reorder_toggle)
            .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        val helper = TaskListOrderFragment::class.java.getDeclaredField("touchHelper").apply { isAccessible = true }.get(order)
        assertNull(ItemTouchHelper::class.java.getDeclaredField("mSelected").apply { isAccessible = true }.get(helper))

        // Garden dragged to the top, as the touch helper reports the drag.
        val drag = TaskListOrderFragment::class.java.getDeclaredField("itemTouchCallback")
            .apply { isAccessible = true }.get(order) as ItemTouchHelper.Callback
        val garden = recycler.findViewHolderForAdapterPosition(2)!!
        drag.onMove(recycler, garden, recycler.findViewHolderForAdapterPosition(0)!!)
        drag.clearView(recycler, garden)
        app.eventuallyEquals(listOf("Garden", "Home", "Work")) { app.lists().sortedBy { it.order }.map { it.taskListName } }
        // Its button goes back to the settings, and back from there to the lists.
        app.activity.actionBtn.performClick()
        app.eventually("back on the settings") { app.currentScreen() is SettingsFragment }
        app.activity.onBackPressed()
        app.eventually("back on the lists") { app.onMainScreen() }
        app.eventuallyEquals(listOf("Garden", "Home", "Work", newList)) { app.tabTitles() }
    }

    // C1 and C2: a list's rows in its order, a sub-task under its task, the completed section last; a
    // list all done shows its empty state and action; a premium user's tab titles follow the setting
    @Test
    fun rowsEmptyStateAndListTitleModes() {
        app = MainScreen("titles-user", premium = true)
        val home = app.newList("Home")
        val done = app.newList("Done")
        val tasks = app.component.taskRepository.get()
        val bread = app.saveTask(home, "Bread", created = day(1))
        app.saveTask(home, "Apples", created = day(2))
        app.saveTask(home, "Slice", created = day(3), parent = bread)
        app.saveTask(home, "Cheese", created = day(4)).let { runBlocking { tasks.updateTask(it.copy(completionDate = day(5))) } }
        app.saveTask(done, "Pay rent").let { runBlocking { tasks.updateTask(it.copy(completionDate = day(5))) } }
        val settings = app.component.appSettings.get()
        settings.setShowCompletedTasksOnMain(true)
        app.start()

        // Newest first, the list's order; the sub-task under its task; the completed task after the open ones.
        app.openTab("Home")
        app.eventuallyEquals(listOf("Apples", "Bread", "Slice", "Cheese")) { app.rows("Home") }
        settings.setShowCompletedTasksOnMain(false)
        app.eventuallyEquals(listOf("Apples", "Bread", "Slice")) { app.rows("Home") }

        // With completed tasks hidden, a list all done says so and offers a donation or a rating.
        app.openTab("Done")
        val page = app.page("Done").requireView()
        val title = page.findViewById<TextView>(R.id.task_list_empty_list_title)
        app.eventually("the empty state") { (title.parent as View).visibility == View.VISIBLE }
        assertEquals(app.activity.getString(R.string.task_list_empty_state_title_all_complete_title), title.text.toString())
        val action = page.findViewById<Button>(R.id.task_list_empty_list_btn)
        assertEquals(View.VISIBLE, action.visibility)
        assertTrue(action.text.toString() in listOf(R.string.navigation_donate, R.string.feature_rate_us).map { app.activity.getString(it) })
        // The donation, as the drawer's: with billing unavailable, the purchase error says so.
        app.page("Done").viewModel.selectedItem.value = TaskListViewModel.DONATE_ITEM
        action.performClick()
        app.eventually("the purchase error") { ShadowToast.getTextOfLatestToast() == app.activity.getString(R.string.purchase_common_error_hint) }

        // The tab titles: the name, done / total, or the percent done, as the list-title setting changes.
        val newList = app.activity.getString(R.string.task_main_new_list)
        val titleMode = app.component.preferenceStore.get()
        app.eventuallyEquals(listOf("Home", "Done", newList)) { app.tabTitles() }
        titleMode.setListTitleMode(1)
        app.eventuallyEquals(listOf("Home (1 / 4)", "Done (1 / 1)", newList)) { app.tabTitles() }
        titleMode.setListTitleMode(2)
        app.eventuallyEquals(listOf("Home (25%)", "Done (100%)", newList)) { app.tabTitles() }
    }

    // Rule: each sort order, and its reverse; a missing due date or priority sorts last either way
    @Test
    fun sortOrders() {
        val home = app.newList("Home")
        val tasks = app.component.taskRepository.get()
        app.saveTask(home, "A", created = day(1), due = day(10)).let { runBlocking { tasks.updateTask(it.copy(priority = 3, updateDate = day(7))) } }
        app.saveTask(home, "B", created = day(2)).let { runBlocking { tasks.updateTask(it.copy(priority = 1, updateDate = day(5))) } }
        app.saveTask(home, "C", created = day(3), due = day(8)).let { runBlocking { tasks.updateTask(it.copy(updateDate = day(6))) } }
        app.start()
        app.openTab("Home")
        val viewModel = app.page("Home").viewModel
        app.eventually("the tasks") { app.rows("Home").size == 3 }

        val expected = mapOf(
            0 to (listOf("C", "B", "A") to listOf("A", "B", "C")),
            2 to (listOf("A", "C", "B") to listOf("B", "C", "A")),
            4 to (listOf("C", "B", "A") to listOf("A", "B", "C")),
            6 to (listOf("A", "C", "B") to listOf("C", "A", "B")),
            8 to (listOf("B", "A", "C") to listOf("A", "B", "C")),
        )
        expected.forEach { (sortBy, orders) ->
            val sorted = viewModel.viewModelScope.launch {
                onReverseChanged(viewModel, false)
                onSortChanged(viewModel, sortBy)
            }
            app.eventually("sort $sortBy stored") { sorted.isCompleted }
            app.eventuallyEquals(orders.first) { app.rows("Home") }
            val reversed = viewModel.viewModelScope.launch { onReverseChanged(viewModel, true) }
            app.eventually("sort $sortBy reversed stored") { reversed.isCompleted }
            app.eventuallyEquals(orders.second) { app.rows("Home") }
        }
    }

    private fun orderRows(recycler: RecyclerView): List<String> = (0 until (recycler.adapter?.itemCount ?: 0))
        .map { app.rowAt(recycler, it).findViewById<TextView>(R.id.list_order_item_title).text.toString() }

    /** The row's check box. */
    private fun check(title: String, name: String) {
        app.row(title, name).findViewById<View>(R.id.item_task_preview_check).performClick()
        app.idle()
    }

    /** A long press on the row selects it and starts the selection's action mode. */
    private fun select(title: String, name: String) {
        val row = app.row(title, name)
        val recycler = row.parent as RecyclerView
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val down = SystemClock.uptimeMillis()
        recycler.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        recycler.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        app.eventually("the action mode") { app.page(title).selectionObserver.actionMode != null }
    }

    /** An item of the selection's action mode. */
    private fun actionItem(id: Int) {
        val page = app.main().childFragmentManager.fragments.filterIsInstance<TaskListFragment>()
            .single { it.isResumed && it.selectionObserver.actionMode != null }
        val item = page.selectionObserver.actionMode!!.menu.findItem(id) as MenuItemImpl
        assertTrue(item.isVisible)
        item.invoke()
        app.idle()
    }

    /** The options sheet of the list shown, from the bottom bar. */
    /** A list is made on the pager's last page: its name typed, then the add button. */
    private fun createList(name: String) {
        app.openTab(app.activity.getString(R.string.task_main_new_list))
        val creator = app.main().childFragmentManager.fragments.filterIsInstance<TaskListCreatorFragment>().single()
        creator.requireView().findViewById<TextInputLayout>(R.id.task_list_creator_name_edit_layout).editText!!.setText(name)
        app.activity.actionBtn.performClick()
        app.eventually("the list $name") { app.lists().any { it.taskListName == name } }
    }

    /** The add button on the list's page opens the detail screen for the list; its button saves. */
    private fun addTask(listTitle: String, name: String) {
        app.openTab(listTitle)
        app.activity.actionBtn.performClick()
        val detail = app.eventuallyValue("the detail screen") { (app.currentScreen() as? TaskDetailFragment)?.view }
        assertEquals(listTitle, DataBindingUtil.getBinding<TaskDetailBinding>(detail)!!.listNameView.text.toString())
        detail.findViewById<EditText>(R.id.task_detail_title_edit).setText(name)
        app.activity.actionBtn.performClick()
        app.eventually("$name saved") { app.tasks().any { it.taskName == name } }
        app.eventually("back on the lists") { app.onMainScreen() }
    }

    private fun day(day: Int): Date = Calendar.getInstance().apply {
        clear()
        set(2024, Calendar.MARCH, day, 9, 0)
    }.time

    private fun tomorrowAt(hour: Int): Date = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time
}
