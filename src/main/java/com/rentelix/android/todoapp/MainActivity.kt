/*
 * Hosts every screen as a fragment in one container and moves between them through the router.
 * onCreate injects the fields, ties the Google sign-in, billing and review objects to this
 * activity, and wires the action button and bottom bar to whichever fragment is shown. On a fresh
 * start it also picks the first screen and handles the launch intent. Router commands reach the
 * navigator only while the activity is resumed. Intents arriving later go through onNewIntent to
 * the same processIntent, and fragments set up the bar through setupBottomBar and the show…Fab
 * methods.
 */
package com.rentelix.android.todoapp

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.analytics.EventLogger
import app.auth.AuthManager
import app.auth.AuthSession
import app.auth.GoogleAuthManager
import app.backup.provider.BackupService
import app.backup.provider.BackupServiceProvider
import app.billing.google.GoogleBillingService
import app.billing.google.GooglePurchasesDaoImpl
import app.billing.license.LicenseRepository
import app.billing.token.TokenProvider
import app.collection.options.TaskListMenuOptionsComponentProvider
import app.consent.QuickAddNotificationController
import app.di.SubcomponentArgs
import app.di.cache.UpdateController
import app.di.login.LoginComponentProvider
import app.di.login.LoginInteractor
import app.di.navigation.BottomNavigationComponentProvider
import app.di.navigation.NavigationFragment
import app.feature.remote.FeatureManager
import app.feature.tags.editor.di.TagEditorComponentProvider
import app.feature.tags.list.di.TagListComponent
import app.feature.tags.list.di.TagListComponentProvider
import app.feature.task.completed.CompletedTaskListComponentProvider
import app.injection.providers.InAppReviewRepository
import app.injection.providers.InAppReviewRepositoryImpl
import app.main.AppNavigator
import app.main.ScreenNavigator
import app.main.donate
import app.search.di.SearchComponentProvider
import app.task.data.toTask
import app.task.detail.DetailItemProvider
import app.task.main.BannerListener
import app.task.main.ViewState
import app.task.main.ViewStateProvider
import app.task.order.TaskListOrderComponentProvider
import app.tasklist.actions.ListItemProvider
import app.tasklist.creator.ComponentProvider
import app.tasklist.rename.RenameCollectionComponentProvider
import app.tasks.settings.ScheduleControl
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.Date
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router
import tasklist.data.TaskListRepository
import timber.log.Timber

/**
 * The one activity: screens are fragments in its container, opened by the router; it holds the
 * screens' component and hands it to every fragment through the provider interfaces.
 */
class MainActivity : AppCompatActivity(),
    ListItemProvider,
    DetailItemProvider,
    ViewStateProvider,
    ComponentProvider,
    BackupServiceProvider,
    LoginComponentProvider,
    BottomNavigationComponentProvider,
    CompletedTaskListComponentProvider,
    TaskListOrderComponentProvider,
    RenameCollectionComponentProvider,
    TaskListMenuOptionsComponentProvider,
    SearchComponentProvider,
    TagEditorComponentProvider,
    TokenProvider,
    TagListComponentProvider {

    /**
     * processIntent matches these actions exactly; an intent with any other action, or with none,
     * opens nothing more than the first screen.
     */
    companion object {
        const val ACTION_NEW_TASK = "MainActivity.ACTION_NEW_TASK"
        const val ACTION_OPEN_TASK = "MainActivity.ACTION_OPEN_TASK"
        const val ACTION_OPEN_PREMIUM = "MainActivity.ACTION_OPEN_PREMIUM"
        /**
         * This key holds either a bundle of the whole task or just the task id as a string, and
         * processIntent tries the bundle first.
         */
        const val EXTRA_KEY_TASK_ID = "MainActivity.EXTRA_KEY_TASK_ID"
        const val EXTRA_KEY_TASK_LIST = "MainActivity.EXTRA_KEY_TASK_LIST"
        /**
         * An optional Date for the new task; when it is absent, null goes to the detail screen
         * with the list.
         */
        const val EXTRA_KEY_TASK_DATE = "MainActivity.EXTRA_KEY_TASK_DATE"
    }

    /**
     * The screens' component of this activity, built in onCreate before any fragment attaches.
     * Its getter is renamed for Java, where getComponent() is the search screen's component.
     */
    @get:JvmName("getMainComponent")
    lateinit var component: AppNavigator

    // Set by component.inject(this).
    lateinit var navigatorHolder: NavigatorHolder
    /**
     * Takes a screen key and optional data; what each key opens is decided by the navigator set in
     * onResume.
     */
    lateinit var router: Router
    lateinit var session: AuthSession
    lateinit var authManager: AuthManager
    lateinit var loginInteractor: LoginInteractor
    /**
     * showThemeDialog reads the checked entry from its mode and writes the new choice back to it.
     */
    lateinit var themeManager: ScheduleControl
    lateinit var taskListRepository: TaskListRepository
    /**
     * Handed this activity in onCreate when it is a GooglePurchasesDaoImpl.
     */
    lateinit var purchaseRepository: GoogleBillingService
    lateinit var licenseInteractor: LicenseRepository
    lateinit var quickAddNotificationController: QuickAddNotificationController
    lateinit var analytics: EventLogger
    lateinit var updateController: UpdateController
    lateinit var inAppReviewRepository: InAppReviewRepository
    lateinit var featureManager: FeatureManager

    var toast: Toast? = null

    /**
     * Looked up again on each access and never cached, so it works only after setContentView.
     */
    val actionBtn: FloatingActionButton
        get() = findViewById(R.id.main_action_btn)

    private val bottomBar: BottomAppBar
        get() = findViewById(R.id.main_bottom_toolbar)

    /**
     * Lazy, so it is first made in onResume, after the layout exists; it places screens in
     * main_fragment_container.
     */
    private val navigator by lazy { ScreenNavigator(R.id.main_fragment_container, this) }

    /**
     * Null until the first screen is added; the action button and menu handlers forward to it.
     */
    private val currentScreen: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.main_fragment_container)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fragments restored by super.onCreate reach the component as they attach.
        component = (application as App).appComponent.MainComponent(SubcomponentArgs())
        // Injection fills every lateinit field above, and any read of one before this line throws
        // UninitializedPropertyAccessException.
        component.inject(this)
        super.onCreate(savedInstanceState)
        // Must come before the action button and bottom bar are looked up below, since they are
        // found in this layout.
        setContentView(R.layout.activity_main)

        (authManager as? GoogleAuthManager)?.fragmentManager = supportFragmentManager
        (purchaseRepository as? GooglePurchasesDaoImpl)?.activity = this
        (inAppReviewRepository as? InAppReviewRepositoryImpl)?.hostActivity = this

        // A screen that is a BannerListener gets onDismiss; on any other screen the click does
        // nothing.
        actionBtn.setOnClickListener { (currentScreen as? BannerListener)?.onDismiss() }
        // With no fragment shown, the click is reported as not handled (false).
        bottomBar.setOnMenuItemClickListener { item -> currentScreen?.onOptionsItemSelected(item) ?: false }
        bottomBar.setNavigationOnClickListener {
            // The drawer is a dialog fragment shown under a fixed tag.
            NavigationFragment().show(supportFragmentManager, "NavigationFragment")
        }

        quickAddNotificationController.enable()
        updateController.checkForUpdate()
        // Runs in lifecycleScope, so the refresh is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            try {
                // Refreshes the licence from the signed-in account and the store's purchases.
                licenseInteractor.consume()
            } catch (e: CancellationException) {
                // Rethrown because the catch below would otherwise take the cancellation for a
                // failed refresh.
                throw e
            } catch (e: Exception) {
                // Any other failure is only logged; the user sees nothing.
                Timber.e(e, "licence not refreshed")
            }
        }

        // Only on a fresh start: after recreation the fragment manager restores the shown screens,
        // and the intent was handled the first time.
        if (savedInstanceState == null) {
            // The new root replaces the whole stack, so requested screens are pushed on top of it.
            router.newRootScreen(if (session.isLoggedIn) "TASK_LIST" else "LOGIN")
            // Comes after the root, so a screen asked for by the intent opens above it.
            processIntent(intent)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stored so later reads of intent see this one; unlike onCreate, this path runs whatever
        // the saved state.
        setIntent(intent)
        processIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Cicerone's holder keeps router commands issued while no navigator is set and replays
        // them here.
        navigatorHolder.setNavigator(navigator)
    }

    override fun onPause() {
        // From here until the next onResume, router commands wait in the holder instead of
        // changing fragments.
        navigatorHolder.removeNavigator()
        super.onPause()
    }

    // The toolbar's back arrow goes back, as the back button does.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    override fun onStop() {
        // The home-screen widgets show what changed while the app was open.
        (application as App).appComponent.taskListWidgetUpdater.get().updateWidgets()
        super.onStop()
    }

    /**
     * Opens what a notification, the widget or an empty list asks for; only for a signed-in user.
     */
    fun processIntent(intent: Intent?) {
        // A signed-out user stays on the login screen whatever the intent asks for.
        if (intent == null || !session.isLoggedIn) return
        when (intent.action) {
            ACTION_NEW_TASK -> {
                // The cast to Date? yields null when the extra is missing.
                val date = intent.getSerializableExtra(EXTRA_KEY_TASK_DATE) as Date?
                val listId = intent.getBundleExtra(EXTRA_KEY_TASK_LIST)?.getString("id")
                // The lookups run in lifecycleScope, so navigation follows them later and is
                // dropped if the activity is destroyed first.
                lifecycleScope.launch {
                    // Without a list of its own the task goes to the first list.
                    val taskList = listId?.let { taskListRepository.getTaskList(it) }
                        ?: taskListRepository.getNotArchivedTaskLists().firstOrNull()
                        ?: return@launch
                    // Here TASK_DETAIL gets a Pair of list and date, while the open-task branch
                    // below passes a Task. Example: with no list id and lists Home and Work not
                    // archived, Home is used; with no list at all, nothing opens.
                    router.navigateTo("TASK_DETAIL", Pair(taskList, date))
                }
            }
            ACTION_OPEN_TASK -> {
                // The bundle form is tried first; when the bundle is missing or gives null, the
                // same key is read as a string id.
                val task = intent.getBundleExtra(EXTRA_KEY_TASK_ID)?.toTask()
                if (task != null) {
                    router.navigateTo("TASK_DETAIL", task)
                } else {
                    // Neither form present: nothing opens.
                    val taskId = intent.getStringExtra(EXTRA_KEY_TASK_ID) ?: return
                    // The task is fetched by id, and an id that matches no task (a deleted one,
                    // say) opens nothing.
                    lifecycleScope.launch {
                        (application as App).appComponent.taskRepository.get().getTaskById(taskId)
                            ?.let { router.navigateTo("TASK_DETAIL", it) }
                    }
                }
            }
            ACTION_OPEN_PREMIUM -> router.navigateTo("PURCHASE")
        }
    }

    /**
     * The FAB closes the screen it is shown on (its onDismiss).
     */
    fun showReplyFab() {
        showActionButton(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
    }

    /**
     * The FAB saves what the screen edits (its onDismiss).
     */
    fun showSaveFab() {
        showActionButton(R.drawable.ic_done)
    }

    /**
     * The bottom bar of a screen: its menu (0 for none), the FAB's icon, the drawer button and
     * whether the bar hides while the list scrolls.
     */
    fun setupBottomBar(menuRes: Int, fabIconRes: Int, showNavigation: Boolean, hideOnScroll: Boolean) {
        // showActionButton clears the menu and drawer icon first, and the lines below then set
        // them for this screen, so this order must stay.
        showActionButton(fabIconRes)
        // 0 stands for no menu, so the bar is cleared instead of replaceMenu being given resource
        // 0.
        if (menuRes != 0) bottomBar.replaceMenu(menuRes) else bottomBar.menu.clear()
        bottomBar.navigationIcon = if (showNavigation) {
            // The drawer button uses the overflow icon; a null icon hides the button.
            getDrawable(androidx.appcompat.R.drawable.abc_ic_menu_overflow_material)
        } else {
            null
        }
        bottomBar.hideOnScroll = hideOnScroll
    }

    /**
     * Common reset: shows the bar and the action button and sets its icon, leaving no menu and no
     * drawer button; showReplyFab and showSaveFab stop here.
     */
    private fun showActionButton(iconRes: Int) {
        bottomBar.visibility = View.VISIBLE
        bottomBar.menu.clear()
        bottomBar.navigationIcon = null
        actionBtn.setImageResource(iconRes)
        actionBtn.visibility = View.VISIBLE
        actionBtn.show()
    }

    fun showThemeDialog() {
        // The position of each entry is the mode index passed to and from themeManager: 0 dark, 1
        // light, 2 system, 3 battery.
        val modes = arrayOf<CharSequence>(
            getString(R.string.feature_theme_dark),
            getString(R.string.feature_theme_light),
            getString(R.string.feature_theme_system),
            getString(R.string.feature_theme_battery)
        )
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.settings_title_theme)
            .setSingleChoiceItems(modes, themeManager.getMode()) { dialog, mode ->
                themeManager.setMode(mode)
                // Choosing an entry applies it at once and closes the dialog; there is no confirm
                // button.
                dialog.dismiss()
            }
            .show()
    }

    fun navigateToDonate() {
        // Runs in lifecycleScope, so it ends if the activity is destroyed first.
        lifecycleScope.launch { donate(this@MainActivity) }
    }

    fun openMarketMyApp() {
        router.navigateTo("GPLAY_APP_PAGE")
    }

    /**
     * The settings screen reaches the component under this name.
     */
    fun getComponent9(): AppNavigator = component

    /**
     * This and each override below delegate straight to component, so they work only after
     * onCreate has set it.
     */
    override fun getListItem() = component.getListItem()

    override fun getDetailItem() = component.getDetailItem()

    override val state: ViewState
        get() = component.state

    override fun getComponent8() = component.getComponent8()

    override val backupService: BackupService
        get() = component.backupService

    override fun getComponent7() = component.getComponent7()

    override fun get() = component.get()

    override fun getComponent5() = component.getComponent5()

    override fun getComponent4() = component.getComponent4()

    override fun getRenameComponent() = component.getRenameComponent()

    override fun getComponent2() = component.getComponent2()

    override fun getComponent() = component.getComponent()

    override fun getEditorComponent() = component.getEditorComponent()

    override fun getToken() = component.getToken()

    override val listComponent: TagListComponent
        get() = component.listComponent
}
