/*
 * Drives MainActivity under Robolectric through the completed-task, My Day, search, tag and drawer
 * screens, then checks the rules behind them on their view models directly. setUp signs in a user,
 * seeds one list and five tasks through repositories taken from the app's Dagger component, and
 * only then builds the activity. Tests reach a screen through the router, a bottom-bar item or the
 * drawer. Room and coroutine work finishes off the main thread, so every check waits in
 * eventually, which idles the main looper until its condition holds or ten seconds pass. Helpers
 * read the repositories with runBlocking, sharing the component and the seeded home list.
 */
package app.feature

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.Menu
import android.view.View
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.billing.license.License
import app.billing.license.LicenseRepository
import app.billing.license.LicenseStatus
import app.di.DaggerAppComponent
import app.di.login.LoginFragment
import app.di.navigation.NavigationFragment
import app.di.search.SearchFragment
import app.feature.tags.editor.TagEditorFragment
import app.feature.tags.list.TagListFragment
import app.feature.task.completed.CompletedTaskListFragment
import app.injection.data.Tag
import app.injection.settings.SettingsFragment
import app.main.feature.license.pricing.PricingFragment
import app.task.data.Task
import app.task.main.TaskMainFragment
import app.tasklist.actions.DateListItem
import app.tasklist.actions.ListItem
import app.tasklist.actions.TaskListItem
import app.tasklist.adapter.TaskListAdapter
import app.tasks.state.EmptyStateAction
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import com.rentelix.android.todoapp.App
import com.rentelix.android.todoapp.MainActivity
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.auth.User
import com.rentelix.android.todoapp.feature.migration.FirestoreMigrationState
import com.rentelix.android.todoapp.feature.myday.MyDayTaskListFragment
import com.rentelix.android.todoapp.feature.myday.MyDayTaskListViewModel
import com.rentelix.android.todoapp.feature.search.SearchViewModel
import com.rentelix.android.todoapp.feature.task.completed.CompletedTaskListViewModel
import com.squareup.picasso.PicassoProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tasklist.data.TaskList
import java.lang.reflect.Proxy
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone
import java.util.UUID

/**
 * Completed tasks, My Day, search, tags and the drawer, each through its screen in MainActivity
 * with an unpaid signed-in user; then their rules. The fixture: a list "Home" with "Buy milk" due
 * yesterday, "Pay rent" due today, "Call mom" due next week, and two completed tasks, "Read book"
 * (yesterday) and "Wash car" (two days ago, due today).
 */
@RunWith(RobolectricTestRunner::class)
class MoreJobsTest {
    /**
     * The Robolectric application; its appComponent supplies every repository, provider and view
     * model used here.
     */
    private lateinit var app: App
    /**
     * Each dependency is reached through .get() on this component, so the tests and the screens
     * resolve the same bindings.
     */
    private lateinit var component: DaggerAppComponent
    /**
     * Read back after creation so that its generated taskListId can be the default list of
     * saveTask.
     */
    private lateinit var home: TaskList
    /**
     * Built fresh for each test, after the fixture is saved.
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // The cast throws ClassCastException unless the manifest's application class is App.
        app = RuntimeEnvironment.getApplication() as App
        component = app.appComponent
        // The false flag here, and true in myDayRangeKeepsItsDaysThroughThePicker, is the only
        // difference between the unpaid and premium users in these tests.
        component.authSession.get().setUser(
            User("more-user", "ann@example.com", "Ann", null, null, false, FirestoreMigrationState.NOT_NEED)
        )
        // createTaskList returns nothing used here, so the list is found again by its name among
        // the lists that are not archived.
        home = runBlocking {
            val lists = component.taskListRepository.get()
            lists.createTaskList("Home")
            lists.getNotArchivedTaskLists().first { it.taskListName == "Home" }
        }
        // day(offset) gives noon on that day, so each due or completion date sits mid-day; for
        // example, day(-1) is yesterday at 12:00.
        saveTask("Buy milk", due = day(-1))
        saveTask("Pay rent", due = day(0))
        saveTask("Call mom", due = day(7))
        // Read book has a completion date but no due date.
        saveTask("Read book", completed = day(-1))
        // Wash car is due today but completed, so My Day must leave it out even though its due
        // date matches.
        saveTask("Wash car", due = day(0), completed = day(-2))
        // setup() takes the activity through create, start, resume and visible; idle then runs
        // what those steps posted.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
    }

    // C10
    @Test
    fun completedScreenListsTheCompletedTasksAndUncompletesOne() {
        // The key is a route name understood by the activity's router.
        open("COMPLETED_TASKS")
        val recycler = screen<CompletedTaskListFragment>().requireView()
            .findViewById<RecyclerView>(R.id.completed_task_list_recycler)
        // Read book comes before Wash car because its completion is newer: yesterday against two
        // days ago.
        eventually("the completed tasks listed") { names(recycler) == listOf("Read book", "Wash car") }

        // The check box uncompletes; clicked again only if the screen had not had the tasks yet.
        var clicked = 0L
        // clicked starts at 0, so the first pass clicks at once; later passes click again at most
        // every 500 ms until the stored task has no completion date.
        eventually("Wash car open again") {
            if (task("Wash car").completionDate == null) return@eventually true
            if (System.currentTimeMillis() - clicked > 500) {
                row(recycler, "Wash car").findViewById<View>(R.id.item_task_preview_check).performClick()
                clicked = System.currentTimeMillis()
            }
            false
        }
        // The list changes only after the repository has cleared the completion date, so this
        // waits separately.
        eventually("Wash car gone from the list") { names(recycler) == listOf("Read book") }
        assertNotNull(task("Read book").completionDate)
    }

    // C11
    @Test
    fun myDayForAnUnpaidUserShowsThePremiumPrompt() {
        // Fails at once unless the start screen is TaskMainFragment, the host of My Day.
        val main = screen<TaskMainFragment>()
        val myDay = bottomBarItem(activity.getString(R.string.feature_my_day))

        // invoke() dispatches the item as a tap would, through the menu's callbacks.
        myDay.invoke()

        val prompt = activity.getString(R.string.task_detail_premium_dialog_message)
        eventually("the premium prompt") {
            // getLatestDialog returns the most recently created dialog, so a stale dialog that is
            // no longer showing does not match.
            val dialog = ShadowDialog.getLatestDialog()
            dialog != null && dialog.isShowing &&
                dialog.findViewById<TextView>(android.R.id.message)?.text?.toString() == prompt
        }
        // The prompt replaces the screen: no My Day fragment was added to the main screen's
        // children.
        assertTrue(main.childFragmentManager.fragments.none { it is MyDayTaskListFragment })
    }

    // C12
    @Test
    fun searchFindsBuyMilkForMilk() {
        open("SEARCH")
        val view = screen<SearchFragment>().requireView()
        val searchView = view.findViewById<SearchView>(R.id.search_searchView)
        val recycler = view.findViewById<RecyclerView>(R.id.search_recycler)

        // The query is set again on every pass, because the results may load only after the first
        // query has run.
        eventually("Buy milk found") {
            searchView.setQuery("", false)
            searchView.setQuery("milk", false)
            names(recycler) == listOf("Buy milk")
        }

        // A result row opens its task: the tap lands on the row's container, which fills it.
        row(recycler, "Buy milk").findViewById<View>(R.id.item_task_preview_container).performClick()
        idle()
        // Compared by simple name, since the test does not reference the detail fragment's class.
        assertEquals("TaskDetailFragment", activity.currentScreen()?.javaClass?.simpleName)
    }

    // C13
    @Test
    fun tagsAreCreatedRenamedAndDeletedAndADeletedTagLeavesItsTask() {
        open("TAG_LIST")
        createTag("urgent")
        createTag("home")
        // createTag saved "urgent" as "Urgent"; tag() fails unless exactly one tag has that name.
        val urgent = tag("Urgent")
        val homeTag = tag("Home")
        val milk = task("Buy milk")
        // Attaching the Home tag to Buy milk lets the end of the test check that deleting a tag
        // leaves its task.
        runBlocking { component.taskRepository.get().updateTask(milk.copy(tagIds = listOf(homeTag.tagId))) }

        // Rename: the chip opens the editor with the tag.
        eventually("the Urgent chip") { chipOrNull("Urgent") != null }
        chip("Urgent").performClick()
        idle()
        screen<TagEditorFragment>()
        // The lowercase title is stored capitalised, as the next check expects "Important".
        titleEdit().setText("important")
        // On the editor the action button saves the tag and returns to the list.
        activity.actionBtn.performClick()
        eventually("the tag renamed") { tags().any { it.tagId == urgent.tagId && it.tagName == "Important" } }
        eventually("back on the tag list") { activity.currentScreen() is TagListFragment }
        assertTrue(tags().none { it.tagName == "Urgent" })

        // Delete: the chip's close icon.
        eventually("the Home chip") { chipOrNull("Home") != null }
        // The close icon deletes without opening the editor.
        chip("Home").performCloseIconClick()
        eventually("the tag deleted") { tags().none { it.tagId == homeTag.tagId } }
        eventually("the chip gone") { chipOrNull("Home") == null }
        // Only the renamed tag is left.
        assertEquals(listOf("Important"), tags().map { it.tagName })
        // Delete: the editor's menu.
        chip("Important").performClick()
        idle()
        screen<TagEditorFragment>()
        // clickMenuItem returns whether the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_tag_detail_delete))
        eventually("the tag deleted from its editor") { tags().isEmpty() }

        // The task stays, and no longer shows the tag.
        assertNotNull(runBlocking { component.taskRepository.get().getTaskById(milk.taskId) })
        // Search results carry each task's tags, so they show whether the deleted tag still hangs
        // on the task.
        val search = searchViewModel()
        eventually("Buy milk without tags") {
            search.filterTasks("milk")
            val item = search.searchResults.value?.filterIsInstance<TaskListItem>()?.singleOrNull()
            item != null && item.name == "Buy milk" && item.tags.isEmpty()
        }
    }

    // C16
    @Test
    fun eachDrawerItemOpensWhatItNames() {
        // Android starts the manifest's providers before the app; Robolectric does not. Picasso
        // (the drawer's user photo) takes its context from its provider.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Each drawerItem call opens a new drawer, so the one before must have closed or
        // openDrawer's single() fails.
        drawerItem(R.string.feature_completed_tasks)
        assertTrue(activity.currentScreen() is CompletedTaskListFragment)

        drawerItem(R.string.navigation_tags)
        assertTrue(activity.currentScreen() is TagListFragment)

        // Empties the queue of started intents, so the next read returns the rate intent and
        // nothing older.
        while (shadowOf(app).nextStartedActivity != null) Unit
        // The expected store address, built from this app's package name.
        val store = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.packageName))
        // A browser opens the store page (an activity with a filter, as in SettingsJobsTest: a
        // resolve info set for the intent itself needs a newer Guava than the app's; and no Play
        // Store here, whose package would turn Google sign-out to the missing Play services).
        val browser = ComponentName("com.example.browser", "com.example.browser.Main")
        // The filter matches ACTION_VIEW with the default category and the https scheme, so the
        // store intent resolves to this activity.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        drawerItem(R.string.feature_rate_us)
        // nextStartedActivity removes and returns the oldest intent not yet read.
        val rate = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate?.action)
        assertEquals(store.data, rate?.data)

        drawerItem(R.string.feature_feedback)
        val feedback = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, feedback?.action)
        // Feedback goes out as a mailto SENDTO intent, so only the scheme is checked.
        assertEquals("mailto", feedback?.data?.scheme)

        // Donate starts the donation; the screen stays.
        val before = activity.currentScreen()
        drawerItem(R.string.navigation_donate)
        // Identity, not equality: the same fragment instance is still shown.
        assertTrue(activity.currentScreen() === before)
        // The drawer has dismissed itself.
        assertTrue(activity.supportFragmentManager.fragments.none { it is NavigationFragment })

        openDrawer().requireView().findViewById<View>(R.id.main_navigation_close_btn).performClick()
        idle()
        // After the close button the current screen is SettingsFragment.
        assertTrue(activity.currentScreen() is SettingsFragment)

        // The purchase screen opens, then closes itself: billing is unavailable here.
        var pricingOpened = false
        // The flag records the view's creation, because the screen has closed again by the time
        // idle returns; false limits the callback to fragments of this manager.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, s: Bundle?) {
                if (f is PricingFragment) pricingOpened = true
            }
        }, false)
        openDrawer().requireView().findViewById<View>(R.id.main_navigation_premium_btn).performClick()
        idle()
        assertTrue(pricingOpened)

        // Exit asks first, then logs out to the login screen.
        drawerItem(R.string.navigation_exit)
        // Throws ClassCastException unless the latest dialog is an appcompat AlertDialog.
        val confirm = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(confirm.isShowing)
        // The positive button confirms the exit.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        eventually("the login screen") { activity.currentScreen() is LoginFragment }
    }

    // C11: tasks due today or earlier, or within the picked days, both ends included; never
    // completed ones. Without a range today's tasks come first, then the earlier ones; within a
    // range, by due date.
    @Test
    fun myDayDateBounds() {
        // Taken from the activity's component and not from a screen, so its lists depend only on
        // the repositories and the range set below.
        val vm = (activity.component as DaggerAppComponent.MainComponent).myDayTaskListViewModelProvider.get()
        eventually("My Day filled") { items(vm).isNotEmpty() }
        // With no range, Call mom (next week) and the completed tasks are left out; Pay rent, due
        // today, comes before Buy milk, due yesterday.
        assertEquals(listOf("Pay rent", "Buy milk"), items(vm))

        // Both ends are midnight of the same day, yet Call mom, due at noon that day, is found, so
        // the end of the range counts its whole day.
        vm.setDateRange(Pair(day(7, 0), day(7, 0)))
        vm.updateTasks()
        assertEquals(listOf("Call mom"), items(vm))

        // Yesterday 00:00 to today 00:00 includes Pay rent at noon today; the order is now by due
        // date, so Buy milk comes first.
        vm.setDateRange(Pair(day(-1, 0), day(0, 0)))
        vm.updateTasks()
        assertEquals(listOf("Buy milk", "Pay rent"), items(vm))

        // Days 1 to 5 hold no task, so the list is empty and the empty state offers adding a task.
        vm.setDateRange(Pair(day(1, 0), day(5, 0)))
        vm.updateTasks()
        assertEquals(emptyList<String>(), items(vm))
        val empty = checkNotNull(vm.emptyState.value)
        // The suggested date is the first day of the range at 09:00, as day(1, 9) builds.
        assertEquals(day(1, 9), (empty.action as EmptyStateAction.AddTaskAction).date)

        // Clearing the range brings back the first order, today before earlier.
        vm.setDateRange(null)
        vm.updateTasks()
        assertEquals(listOf("Pay rent", "Buy milk"), items(vm))
    }

    // C11: a premium user's range, confirmed in the picker as it opens, keeps its days: east of UTC,
    // and across the end of daylight saving time.
    @Test
    fun myDayRangeKeepsItsDaysThroughThePicker() {
        // The premium flag is set again and the licence refreshed so that My Day opens instead of
        // the prompt.
        component.authSession.get().setUser(User("more-user", "ann@example.com", "Ann", null, null, true, FirestoreMigrationState.NOT_NEED))
        runBlocking { component.licenseRepository.get().refreshLicense() }
        bottomBarItem(activity.getString(R.string.feature_my_day)).invoke()
        val main = screen<TaskMainFragment>()
        lateinit var myDay: MyDayTaskListFragment
        // also stores the fragment as soon as it exists; the loop ends only once its view is
        // created.
        eventually("My Day shown") { main.childFragmentManager.fragments.filterIsInstance<MyDayTaskListFragment>().firstOrNull()?.also { myDay = it }?.view != null }
        // Scoped to the main screen, so this is the view model its My Day child uses.
        val vm = ViewModelProvider(main).get(MyDayTaskListViewModel::class.java)
        // The default zone is JVM-wide, so it is saved here and restored in finally to keep it
        // from leaking into later tests.
        val zone = TimeZone.getDefault()
        try {
            for (id in listOf("Europe/Moscow", "America/New_York")) {
                TimeZone.setDefault(TimeZone.getTimeZone(id))
                // Built after setDefault, so both ends are local midnights in the zone being
                // tested.
                val range = Pair(GregorianCalendar(2022, Calendar.NOVEMBER, 1).time, GregorianCalendar(2022, Calendar.NOVEMBER, 10).time)
                vm.setDateRange(range)
                myDay.requireView().findViewById<View>(R.id.today_task_list_date_range_picker).performClick()
                idle()
                // The picker is found by the tag it was shown under in the main screen's child
                // manager.
                val picker = main.childFragmentManager.findFragmentByTag("today_task_list_date_range_picker") as MaterialDatePicker<*>
                // Confirming right away accepts the selection the picker opened with, which must
                // be the range set above.
                picker.requireDialog().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
                idle()
                // The zone id is the message, so a failure names the zone.
                assertEquals(id, range, vm.getDateRange())
            }
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    // C12: title or description, any case, in lists that are not archived; a blank query finds
    // nothing; open tasks before completed ones.
    @Test
    fun searchMatching() {
        // Matches only through its description, and in another case.
        saveTask("Breakfast", description = "oat MILK")
        // Completed today, so it follows the open matches.
        saveTask("Buy milk again", completed = day(0))
        val old = runBlocking {
            val lists = component.taskListRepository.get()
            lists.createTaskList("Old")
            lists.getNotArchivedTaskLists().first { it.taskListName == "Old" }
        }
        // Put on a second list so that archiving that list can be tested.
        saveTask("Feed the cow", list = old)
        val vm = searchViewModel()
        // The mixed-case query "MiLk" finds title and description matches alike.
        eventually("the tasks loaded") {
            vm.filterTasks("MiLk")
            results(vm) == listOf("Breakfast", "Buy milk", "Buy milk again")
        }
        // Whitespace alone counts as blank and finds nothing.
        vm.filterTasks("   ")
        assertEquals(emptyList<String>(), results(vm))
        vm.filterTasks("rent")
        assertEquals(listOf("Pay rent"), results(vm))
        vm.filterTasks("cow")
        assertEquals(listOf("Feed the cow"), results(vm))
        // Once its list is archived, the task drops out of search.
        runBlocking { component.taskListRepository.get().setArchived(old.taskListId, true) }
        eventually("the archived list left out") {
            vm.filterTasks("cow")
            results(vm).isEmpty()
        }
    }

    // C10: newest completion first; flat for an unpaid user, under completion-day headers for a
    // premium one (premium here only through this test's own licence).
    @Test
    fun completedGroupingPremiumAndNot() {
        // Premium is decided only by the licence given here, not by the signed-in user.
        val flat = completedViewModel(LicenseStatus.No)
        eventually("the flat list") { flat.tasksLiveData.value?.isNotEmpty() == true }
        val flatItems = flat.tasksLiveData.value!!
        assertTrue(flatItems.all { it is TaskListItem })
        assertEquals(listOf("Read book", "Wash car"), flatItems.map { (it as TaskListItem).name })

        val grouped = completedViewModel(LicenseStatus.Yes)
        eventually("the first list") { grouped.tasksLiveData.value?.isNotEmpty() == true }
        // The view model reads the licence only when the tasks emit, and the two arrive
        // independently: one more emission, with the licence known, groups the list.
        runBlocking { component.taskRepository.get().updateTask(task("Read book")) }
        eventually("the grouped list") { grouped.tasksLiveData.value?.firstOrNull() is DateListItem }
        val groupedItems = grouped.tasksLiveData.value!!
        // One header and one task for each of the two completion days.
        assertEquals(4, groupedItems.size)
        // Header dates are cut to midnight before comparing, so any time of day they carry does
        // not matter.
        assertEquals(day(-1, 0), (groupedItems[0] as DateListItem).date!!.let { startOfDay(it) })
        assertEquals("Read book", (groupedItems[1] as TaskListItem).name)
        assertEquals(day(-2, 0), (groupedItems[2] as DateListItem).date!!.let { startOfDay(it) })
        assertEquals("Wash car", (groupedItems[3] as TaskListItem).name)
    }

    private fun completedViewModel(status: LicenseStatus): CompletedTaskListViewModel {
        // The proxy answers only observeLicense and toString; any other call, equals and hashCode
        // included, throws, so a view model using more of the repository fails the test.
        val license = Proxy.newProxyInstance(
            LicenseRepository::class.java.classLoader, arrayOf(LicenseRepository::class.java)
        ) { _, method, _ ->
            when (method.name) {
                "observeLicense" -> flowOf(License(status))
                "toString" -> "licence $status"
                else -> throw UnsupportedOperationException(method.name)
            }
        } as LicenseRepository
        // The arguments follow the constructor's parameter order; all but the licence come from
        // the app's component.
        return CompletedTaskListViewModel(
            component.eventLogger.get(),
            component.rateUsTrigger.get(),
            component.tagRepository.get(),
            component.taskListRepository.get(),
            component.completeTaskUseCase.get(),
            license,
            component.navigator.get(),
            component.taskRepository.get(),
        )
    }

    /**
     * The search view model comes from the subcomponent that MainComponent.getComponent() returns,
     * cast to SearchComponent.
     */
    private fun searchViewModel(): SearchViewModel {
        val main = activity.component as DaggerAppComponent.MainComponent
        return (main.getComponent() as DaggerAppComponent.MainComponent.SearchComponent).viewModelProvider.get()
    }

    /**
     * Date headers are dropped; only task names remain, in list order.
     */
    private fun items(vm: MyDayTaskListViewModel): List<String> =
        vm.tasks2.value.orEmpty().filterIsInstance<TaskListItem>().map { it.name }

    /**
     * Same as items, for the search results; null counts as empty.
     */
    private fun results(vm: SearchViewModel): List<String> =
        vm.searchResults.value.orEmpty().filterIsInstance<TaskListItem>().map { it.name }

    private fun createTag(title: String) {
        // On the tag list the action button opens an empty editor; the second press below saves.
        activity.actionBtn.performClick()
        idle()
        screen<TagEditorFragment>()
        titleEdit().setText(title)
        activity.actionBtn.performClick()
        // The app stores names with a capital first letter, so the wait looks for "Urgent" after
        // typing "urgent".
        val name = title.replaceFirstChar { it.uppercase() }
        eventually("tag $name saved") { tags().any { it.tagName == name } }
        eventually("back on the tag list") { activity.currentScreen() is TagListFragment }
    }

    /**
     * Fails if the layout has no edit text attached.
     */
    private fun titleEdit() = checkNotNull(
        screen<TagEditorFragment>().requireView()
            .findViewById<TextInputLayout>(R.id.tag_editor_title_edit_layout).editText
    )

    private fun chipOrNull(name: String): Chip? {
        val group = screen<TagListFragment>().requireView().findViewById<ChipGroup>(R.id.tag_list_group)
        // Every child of the group is cast to Chip, so any other child type throws.
        return (0 until group.childCount).map { group.getChildAt(it) as Chip }.firstOrNull { it.text.toString() == name }
    }

    private fun chip(name: String): Chip = checkNotNull(chipOrNull(name)) { "no chip $name" }

    /**
     * Reads straight from the repository, not from the screen.
     */
    private fun tags(): List<Tag> = runBlocking { component.tagRepository.get().getAllTags() }

    /**
     * single() fails on no match and on duplicate names.
     */
    private fun tag(name: String): Tag = tags().single { it.tagName == name }

    private fun openDrawer(): NavigationFragment {
        // Shown as a dialog fragment under a fixed tag; single() below fails if an earlier drawer
        // is still attached.
        NavigationFragment().show(activity.supportFragmentManager, "NavigationFragment")
        idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<NavigationFragment>().single()
    }

    /** Opens the drawer and picks the item of this title. */
    private fun drawerItem(titleRes: Int) {
        val menu = openDrawer().requireView().findViewById<NavigationView>(R.id.main_navigation_view).menu
        // Titles are compared as shown, so they come from the same string resources as the menu.
        item(menu, activity.getString(titleRes)).invoke()
        idle()
    }

    /**
     * Items are found by visible title in the bottom bar's menu.
     */
    private fun bottomBarItem(title: String): MenuItemImpl =
        item(activity.findViewById<BottomAppBar>(R.id.main_bottom_toolbar).menu, title)

    /**
     * single() fails on a missing or duplicated title; the cast to MenuItemImpl makes invoke()
     * available.
     */
    private fun item(menu: Menu, title: String): MenuItemImpl =
        (0 until menu.size()).map { menu.getItem(it) }.single { it.title.toString() == title } as MenuItemImpl

    /**
     * Reads the adapter's current list rather than the views, so rows not laid out still count.
     */
    private fun names(recycler: RecyclerView): List<String> =
        (recycler.adapter as TaskListAdapter).currentList.filterIsInstance<TaskListItem>().map { it.name }

    /** The row of this task, laid out so it can be clicked. */
    private fun row(recycler: RecyclerView, name: String): View {
        // Robolectric lays nothing out by itself; without measure and layout no view holder is
        // bound and findViewHolderForAdapterPosition returns null.
        recycler.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        recycler.layout(0, 0, 1080, 1920)
        val items: List<ListItem> = (recycler.adapter as TaskListAdapter).currentList
        // -1 when no row has the name, which also yields null and the "no row" failure.
        val position = items.indexOfFirst { it is TaskListItem && it.name == name }
        return checkNotNull(recycler.findViewHolderForAdapterPosition(position)) { "no row $name" }.itemView
    }

    private fun saveTask(
        name: String,
        due: Date? = null,
        completed: Date? = null,
        description: String? = null,
        list: TaskList = home,
    ): Task {
        // A random id each time, so saving the same name twice adds two tasks.
        val task = Task(
            taskId = UUID.randomUUID().toString(),
            listId = list.taskListId,
            taskName = name,
            creationDate = Date(),
            description = description,
            completionDate = completed,
            dueDate = due,
        )
        // Saved directly, so tasks added after setUp reach the screens only through the
        // repository's updates.
        runBlocking { component.taskRepository.get().saveTask(task) }
        return task
    }

    /** The task of this name, open or completed (getOpenTasks reads the open ones only). */
    private fun task(name: String): Task =
        runBlocking { component.taskRepository.get().observeTasks().first() }.single { it.taskName == name }

    private fun open(key: String) {
        // The null is the route's argument; the keys are those the router knows.
        activity.router.navigateTo(key, null)
        idle()
    }

    /**
     * The screen is whatever fragment fills the main container, or null when it is empty.
     */
    private fun MainActivity.currentScreen(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.main_fragment_container)

    private inline fun <reified T : Fragment> screen(): T {
        val shown = activity.currentScreen()
        // Reified, so the failure names the expected class and the fragment actually shown.
        return shown as? T ?: throw AssertionError("expected ${T::class.java.simpleName}, shown: $shown")
    }

    /** This day at this hour, offset days from today. */
    private fun day(offset: Int, hour: Int = 12): Date = Calendar.getInstance().apply {
        // The day is added before the time is set, in the default zone; for example, day(1, 9) is
        // tomorrow at 09:00.
        add(Calendar.DAY_OF_YEAR, offset)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    /**
     * Keeps the date's day in the default zone and drops its time, for comparing header dates with
     * day(n, 0).
     */
    private fun startOfDay(date: Date): Date = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    /**
     * Runs every task queued on the main looper; work on other threads keeps going independently.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Room and the coroutines work in the background: wait, running the main looper. */
    private fun eventually(what: String, check: () -> Boolean) {
        // A ten-second limit; each pass idles first, so results posted to the main thread are seen
        // before the check, then sleeps 20 ms.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (check()) return
            // fail throws AssertionError, which ends the loop with the awaited condition in its
            // message.
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }
}
