package app.tasklist

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.collection.options.CollectionOptionsFragment
import app.di.DaggerAppComponent
import app.injection.data.Tag
import app.task.data.Task
import app.task.main.TaskMainFragment
import app.tasklist.actions.TaskListFragment
import app.tasklist.actions.TaskListItem
import app.tasklist.adapter.TaskListAdapter
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.tabs.TabLayout
import com.rentelix.android.todoapp.App
import com.rentelix.android.todoapp.MainActivity
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.auth.User
import com.rentelix.android.todoapp.feature.migration.FirestoreMigrationState
import com.rentelix.android.todoapp.feature.task.data.repeat.Repeat
import java.time.Duration
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import tasklist.data.TaskList

/**
 * The app as a signed-in user meets it: the user set on the app's own session (premium only when
 * the test asks), MainActivity started from it, the main screen's tabs, pages and rows, the
 * snackbar; and the app's own repositories, for what the test seeds and checks.
 */
class MainScreen(userId: String, premium: Boolean = false) {
    val component: DaggerAppComponent = (RuntimeEnvironment.getApplication() as App).appComponent
    private lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    init {
        component.authSession.get().setUser(
            User(userId, "$userId@example.com", userId, null, null, premium, FirestoreMigrationState.NOT_NEED)
        )
        // A user who has answered rate-us: its prompt (SettingsJobsTest's) does not come between these steps.
        component.appSettings.get().setNewRateUsClicked(true)
    }

    fun start() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Each snackbar as it is shown: the waits run the main thread's clock, and may outlast its time on screen.
        activity.findViewById<ViewGroup>(R.id.main_coordinator_layout).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {
                if (child.findViewById<View>(com.google.android.material.R.id.snackbar_text) != null) shown += child
            }

            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        settle()
    }

    private val shown = mutableListOf<View>()
    private var seen = 0
    private var current: View? = null

    fun restart() {
        controller.pause().stop().destroy()
        start()
    }

    fun currentScreen(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.main_fragment_container)

    fun onMainScreen(): Boolean = (currentScreen() as? TaskMainFragment)?.view != null

    fun main(): TaskMainFragment = currentScreen() as TaskMainFragment

    fun tabTitles(): List<String> {
        val tabs = main().requireView().findViewById<TabLayout>(R.id.task_main_tabs)
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    /** Taps the tab of this title, which turns the pager to its page. */
    fun openTab(title: String) {
        eventually("the tab $title") { onMainScreen() && title in tabTitles() }
        main().requireView().findViewById<TabLayout>(R.id.task_main_tabs).getTabAt(tabTitles().indexOf(title))!!.select()
        if (title != activity.getString(R.string.task_main_new_list)) page(title)
    }

    /** The list's page, the one shown. */
    fun page(title: String): TaskListFragment = eventuallyValue("the page $title") {
        val id = lists().firstOrNull { it.taskListName == title }?.taskListId
        // The newest such page: the pages of an earlier adapter stay in the fragment manager.
        main().childFragmentManager.fragments.filterIsInstance<TaskListFragment>().lastOrNull {
            it.isResumed && it.view != null && it.viewModel.listQuery == id
        }
    }

    fun recycler(title: String): RecyclerView = page(title).requireView().findViewById(R.id.task_list_recycler)

    fun rows(title: String): List<String> =
        (recycler(title).adapter as TaskListAdapter).currentList.filterIsInstance<TaskListItem>().map { it.name }

    /** The row of this task on the list's page, laid out so it can be touched. */
    fun row(title: String, name: String): View {
        eventually("the row $name") { onMainScreen() && name in rows(title) }
        val recycler = recycler(title)
        val position = (recycler.adapter as TaskListAdapter).currentList.indexOfFirst { it is TaskListItem && it.name == name }
        return rowAt(recycler, position)
    }

    /** A tap on the row of this task, which opens it. */
    fun openTask(title: String, name: String) {
        row(title, name).findViewById<View>(R.id.item_task_preview_container).performClick()
        idle()
    }

    fun rowAt(recycler: RecyclerView, position: Int): View {
        recycler.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        recycler.layout(0, 0, 1080, 1920)
        return checkNotNull(recycler.findViewHolderForAdapterPosition(position)) { "no row at $position" }.itemView
    }

    /** The options sheet of the list shown, from the bottom bar. */
    fun listOptions(title: String): View {
        val bar = activity.findViewById<BottomAppBar>(R.id.main_bottom_toolbar).menu
        val options = activity.getString(R.string.task_main_list_options)
        ((0 until bar.size()).map { bar.getItem(it) }.single { it.title.toString() == options } as MenuItemImpl).invoke()
        return eventuallyValue("the options sheet") {
            (page(title).childFragmentManager.findFragmentByTag("TaskListFragment.Options") as? CollectionOptionsFragment)?.view
        }
    }

    /** The text of the next snackbar shown. */
    fun snackbarText(): String =
        nextSnackbar().findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()

    /** The undo action of the snackbar shown last. */
    fun undo() {
        undoAction().performClick()
        idle()
    }

    /** The undo button of the snackbar just read, or of the next one; it works after the snackbar's time is up. */
    fun undoAction(): View = (current ?: nextSnackbar()).findViewById<View>(com.google.android.material.R.id.snackbar_action)
        .also { current = null }

    private fun nextSnackbar(): View = eventuallyValue("the snackbar") { shown.takeIf { it.size > seen }?.last() }
        .also { seen = shown.size; current = it }

    fun dialogMessage(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    fun newList(name: String): TaskList = runBlocking {
        val lists = component.taskListRepository.get()
        lists.createTaskList(name)
        lists.getAllTaskListFlow().first().single { it.taskListName == name }
    }

    fun newTag(name: String) = runBlocking {
        component.tagRepository.get().updateTag(Tag(UUID.randomUUID().toString(), name, "#FF0000", Date()))
    }

    fun tags(): List<Tag> = runBlocking { component.tagRepository.get().getAllTags() }

    fun lists(): List<TaskList> = runBlocking { component.taskListRepository.get().getNotArchivedTaskLists() }

    fun list(id: String): TaskList? = runBlocking { component.taskListRepository.get().getTaskList(id) }

    /** Every task, completed ones too. */
    fun tasks(): List<Task> = runBlocking { component.taskRepository.get().observeTasks().first() }

    fun task(id: String): Task? = runBlocking { component.taskRepository.get().getTaskById(id) }

    fun taskNamed(name: String): Task = tasks().single { it.taskName == name }

    fun saveTask(
        list: TaskList,
        name: String,
        created: Date = Date(),
        due: Date? = null,
        repeat: Repeat? = null,
        parent: Task? = null,
    ): Task {
        val task = Task(
            taskId = UUID.randomUUID().toString(),
            listId = list.taskListId,
            taskName = name,
            creationDate = created,
            updateDate = created,
            dueDate = due,
            repeat = repeat,
            parentTaskId = parent?.taskId,
        )
        runBlocking { component.taskRepository.get().saveTask(task) }
        return task
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs what is due on the main thread a frame on, with the screen laid out. */
    fun settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        val root = activity.window.decorView
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 1080, 1920)
        idle()
    }

    /** Waits for what is read to equal what is expected, and tells what it was if it never does. */
    fun <T> eventuallyEquals(expected: T, read: () -> T) {
        var last: T? = null
        try {
            eventually("$expected") { read().also { last = it } == expected }
        } catch (e: AssertionError) {
            assertEquals(expected, last)
        }
    }

    fun eventually(what: String, condition: () -> Boolean) {
        eventuallyValue(what) { if (condition()) true else null }
    }

    /** The database answers on its own threads: waits for it, running the main thread meanwhile. */
    fun <T : Any> eventuallyValue(what: String, read: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            settle()
            read()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }
}
