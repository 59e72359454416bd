/*
 * Drives the router of a resumed MainActivity with a signed-in user through a table of screen
 * keys, optional arguments and expected fragment classes. A key passes when its fragment got a
 * view. The test then checks that the tag editor's toolbar arrow returns to the task list. Last,
 * it checks that the store-page key starts an outside VIEW intent once a browser activity is
 * registered. Each navigation is followed by idling the main looper so that fragment transactions
 * finish before anything is checked.
 */
package com.rentelix.android.todoapp

import android.os.Looper
import app.about.AboutFragment
import app.about.licenses.OpenLicensesFragment
import app.backup.BackupInfoFragment
import app.di.login.LoginFragment
import app.di.search.SearchFragment
import app.eula.ui.EulaFragment
import app.feature.tags.editor.TagEditorFragment
import app.feature.tags.list.TagListFragment
import app.feature.task.completed.CompletedTaskListFragment
import app.injection.settings.SettingsFragment
import app.main.feature.license.pricing.PricingFragment
import app.task.detail.TaskDetailFragment
import app.task.main.TaskMainFragment
import app.task.order.TaskListOrderFragment
import app.tasklist.rename.RenameCollectionFragment
import com.rentelix.android.todoapp.feature.auth.User
import com.rentelix.android.todoapp.feature.migration.FirestoreMigrationState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tasklist.data.TaskList

/**
 * Each screen key of ScreenNavigator opens its screen in the resumed MainActivity of a signed-in user.
 */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    @Test
    fun eachScreenKeyOpensItsScreen() {
        val app = RuntimeEnvironment.getApplication() as App
        // The user is set before the activity is built, so the activity starts with a logged-in
        // session.
        app.appComponent.authSession.get().setUser(
            User("screens-user", "user@example.com", "User", null, null, false, FirestoreMigrationState.NEED_CHECK)
        )
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each screen whose view was made: the purchase screen closes itself at once when billing is unavailable.
        val opened = mutableListOf<Class<*>>()
        // The false argument limits the callbacks to this manager's own fragments; child fragments
        // nested inside a screen are not recorded.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: androidx.fragment.app.FragmentManager, f: androidx.fragment.app.Fragment, v: android.view.View, s: android.os.Bundle?) {
                opened += f.javaClass
            }
        }, false)
        // Only RENAME_COLLECTION and TASK_DETAIL take this list as their parameter; every other
        // key passes null.
        val list = TaskList("screens-list", "Inbox", 0)
        val screens = listOf(
            Triple("TASK_LIST", null, TaskMainFragment::class.java),
            Triple("SETTINGS", null, SettingsFragment::class.java),
            Triple("SEARCH", null, SearchFragment::class.java),
            Triple("PURCHASE", null, PricingFragment::class.java),
            Triple("TAG_EDITOR", null, TagEditorFragment::class.java),
            Triple("COMPLETED_TASKS", null, CompletedTaskListFragment::class.java),
            Triple("BACKUP_INFO", null, BackupInfoFragment::class.java),
            Triple("THIRD_PARTY", null, OpenLicensesFragment::class.java),
            Triple("TAG_LIST", null, TagListFragment::class.java),
            Triple("ABOUT", null, AboutFragment::class.java),
            Triple("RENAME_COLLECTION", list, RenameCollectionFragment::class.java),
            Triple("PRIVACY_POLICY", null, EulaFragment::class.java),
            Triple("TERMS_AND_CONDITIONS", null, EulaFragment::class.java),
            Triple("COLLECTIONS_ORDER", null, TaskListOrderFragment::class.java),
            Triple("TASK_DETAIL", list, TaskDetailFragment::class.java),
            Triple("LOGIN", null, LoginFragment::class.java),
        )
        for ((key, param, screen) in screens) {
            // Clearing before each key means that only fragments given a view by this navigation
            // count, so a screen left over from an earlier key cannot pass the check.
            opened.clear()
            activity.router.navigateTo(key, param)
            shadowOf(Looper.getMainLooper()).idle()
            // The key is the assertion message, so a failure names the key whose screen never got
            // a view. Both EulaFragment keys are checked separately.
            assertEquals(key, true, screen in opened)
        }
        // A screen's toolbar back arrow goes back to the screen before it.
        activity.router.newRootScreen("TASK_LIST")
        activity.router.navigateTo("TAG_EDITOR")
        shadowOf(Looper.getMainLooper()).idle()
        val toolbar = activity.supportFragmentManager.findFragmentById(R.id.main_fragment_container)!!
            .requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.tag_editor_toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.single { it is android.widget.ImageButton }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(TaskMainFragment::class.java, activity.supportFragmentManager.findFragmentById(R.id.main_fragment_container)!!.javaClass)

        // The store page is an outside link, opened when a browser is there to take it.
        val browser = android.content.ComponentName("org.example.browser", "org.example.browser.Browse")
        // This registers an activity in the shadow package manager whose filter takes ACTION_VIEW
        // on https, so the store-page intent has a target to resolve to.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, android.content.IntentFilter(android.content.Intent.ACTION_VIEW).apply {
            addCategory(android.content.Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        activity.router.navigateTo("GPLAY_APP_PAGE")
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity yields the intent the activity started, so its data string shows the
        // page address built from this app's package name.
        assertEquals(
            "https://play.google.com/store/apps/details?id=${app.packageName}",
            shadowOf(activity).nextStartedActivity.dataString
        )
    }
}
