/*
 * Robolectric tests of the settings screen and the jobs around it (rate-us prompt, in-app update,
 * feedback mail, analytics consent, push messages, about and licences, file log), run through the
 * app's component and MainActivity. Before each test, setUp signs in USER_ID. Tests that need the
 * UI call startMain, which records its controller so that tearDown can destroy the activity;
 * tearDown also resets AppCompat's static night mode. Screens are reached through the activity's
 * router and read from main_fragment_container, and each UI step is followed by idle so that
 * posted fragment transactions and dialogs settle before the asserts. Started activities are read
 * with nextStartedActivity, which takes one intent per call from the shadow application.
 */
package app.settings

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.database.sqlite.SQLiteFullException
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import app.about.AboutFragment
import app.about.licenses.OpenLicensesFragment
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.analytics.EventTracker
import app.di.DaggerAppComponent
import app.di.cache.UpdateState
import app.eula.ui.EulaFragment
import app.injection.settings.SettingsFragment
import app.main.feature.license.pricing.PricingFragment
import app.task.order.TaskListOrderFragment
import app.tasks.settings.ScheduleControlImpl
import app.ui.strings.TextStringResource
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.rentelix.android.todoapp.App
import com.rentelix.android.todoapp.MainActivity
import com.rentelix.android.todoapp.PushNotificationsService
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.about.license.OpenLicensesViewModel
import com.rentelix.android.todoapp.feature.auth.User
import com.rentelix.android.todoapp.feature.migration.FirestoreMigrationState
import com.rentelix.android.todoapp.feature.settings.PreferenceFragment
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import timber.log.Timber

/**
 * Settings, rate us, in-app update, feedback, analytics and consent, push messages, about and the
 * file log, through the app's own component and screens, for a signed-in user who has not paid.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private lateinit var app: App
    private lateinit var component: DaggerAppComponent
    /**
     * Every MainActivity controller a test creates, so that tearDown can take each one down.
     */
    private val controllers = mutableListOf<ActivityController<MainActivity>>()

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as App
        component = app.appComponent
        component.authSession.get().setUser(
            User(USER_ID, "user@example.com", "User", null, null, false, FirestoreMigrationState.NEED_CHECK)
        )
    }

    @After
    fun tearDown() {
        // An activity left alive would be recreated by a later test's theme change, with a window
        // whose pending traversal died with this test's looper.
        controllers.forEach { it.pause().stop().destroy() }
        // The night mode is a static of AppCompat: the next test starts from the default.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun eachSettingChangesWhatItNames() {
        val appSettings = component.appSettings.get()
        val activity = startMain()

        // Show completed tasks: on by default, the switch turns it off.
        var prefs = openSettings(activity)
        assertTrue(appSettings.isShowCompletedTasksOnMain())
        // The click toggles the switch preference and writes the setting synchronously, so it is
        // asserted at once.
        prefs.findPreference<Preference>("KEY_SHOW_COMPLETED_TASKS_ON_MAIN")!!.performClick()
        assertFalse(appSettings.isShowCompletedTasksOnMain())

        // Quick add: off by default, on and off again.
        assertFalse(appSettings.isQuickAddNotificationEnabled())
        val quickAdd = prefs.findPreference<Preference>("KEY_NOTIFICATION_QUICK_ADD_TASK")!!
        quickAdd.performClick()
        assertTrue(appSettings.isQuickAddNotificationEnabled())
        quickAdd.performClick()
        assertFalse(appSettings.isQuickAddNotificationEnabled())

        // List-title mode is a premium feature: without premium the premium dialog shows and the
        // mode stays.
        val mode = component.preferenceStore.get().getListTitleMode()
        prefs.findPreference<Preference>("list_title_mode")!!.performClick()
        idle()
        val premiumDialog = ShadowDialog.getLatestDialog()
        assertNotNull(premiumDialog)
        assertTrue(premiumDialog.isShowing)
        assertEquals(mode, component.preferenceStore.get().getListTitleMode())
        // Dismissed so that later steps do not find this dialog as the latest one.
        premiumDialog.dismiss()

        // Feedback opens the mail intent.
        prefs.findPreference<Preference>("feedback")!!.performClick()
        // Takes the intent off the queue, so the next read sees only what later steps start.
        assertEquals(Intent.ACTION_SENDTO, nextStartedActivity()?.action)

        // Rate opens the store page (a browser is installed for it).
        val browser = ComponentName("com.example.browser", "com.example.browser.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        // An ACTION_VIEW filter with default category and https scheme lets the store link resolve
        // to the installed browser.
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        prefs.findPreference<Preference>("rateUs")!!.performClick()
        idle()
        val store = nextStartedActivity()
        assertEquals(Intent.ACTION_VIEW, store?.action)
        assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}", store?.dataString)

        // List order opens the lists' order screen.
        prefs.findPreference<Preference>("list_order")!!.performClick()
        idle()
        // This screen replaces settings, so openSettings is called again before the next
        // preference.
        assertEquals(TaskListOrderFragment::class.java, currentScreen(activity)?.javaClass)

        // About opens the about screen.
        prefs = openSettings(activity)
        prefs.findPreference<Preference>("about")!!.performClick()
        idle()
        assertEquals(AboutFragment::class.java, currentScreen(activity)?.javaClass)

        // Theme: the dialog's first mode is dark, applied at once and stored.
        prefs = openSettings(activity)
        prefs.findPreference<Preference>("theme")!!.performClick()
        idle()
        val themeDialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Clicks position 0 with no view, which is enough for the dialog's click listener.
        themeDialog.listView.performItemClick(null, 0, 0)
        idle()
        // The first option is stored as 0 and mapped to MODE_NIGHT_YES.
        assertEquals(0, appSettings.getAppTheme())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // After a restart the app applies the stored mode at start (App.onCreate).
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        // Resetting to the default first shows that apply restores dark mode from the stored
        // setting alone.
        ScheduleControlImpl(component.appSettings.get()).apply()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun rateUsAsksAfterItsCountAndStopsAfterNo() {
        val trigger = component.rateUsTrigger.get()
        // Reads the current value of the prompt flow; null means no prompt is pending.
        fun prompt() = runBlocking { trigger.getPromptEvents().first() }

        // Every 15th completed task asks.
        repeat(14) { trigger.onTaskCompleted() }
        assertNull(prompt())
        trigger.onTaskCompleted()
        assertEquals(Unit, prompt())

        // "No" answers it: the prompt goes and never comes back.
        trigger.onRateUsResult(false)
        assertNull(prompt())
        assertTrue(component.appSettings.get().isNewRateUsClicked())
        // Completions, creations, a login and an update after the No answer still leave the prompt
        // empty.
        repeat(30) { trigger.onTaskCompleted() }
        repeat(10) { trigger.onTaskCreated() }
        repeat(3) { trigger.onTaskListCreated() }
        trigger.onLogin()
        trigger.onUpdate()
        assertNull(prompt())
    }

    @Test
    fun updateCheckWithNothingAvailableShowsNothing() {
        // Play Core keeps the update manager of the first app in the process (in its class w); each
        // test's new app needs its own, as each process's app has on a device.
        Class.forName("com.google.android.play.core.appupdate.w").getDeclaredField("a").apply { isAccessible = true }.set(null, null)
        val activity = startMain()
        // MainActivity checked at start; with no Play Store the check fails and is only logged.
        val controller = activity.updateController
        // The failed check from start leaves the state idle and shows no dialog.
        assertEquals(UpdateState.UpdateIdle, controller.getState().value)
        assertNull(ShadowDialog.getLatestDialog())

        // A finished download, as Play reports it, turns the state to downloaded.
        app.sendBroadcast(
            Intent("com.google.android.play.core.install.ACTION_INSTALL_STATUS")
                .putExtra("package.name", app.packageName)
                .putExtra("install.status", InstallStatus.DOWNLOADED)
                .putExtra("error.code", 0)
                .putExtra("bytes.downloaded", 10L)
                .putExtra("total.bytes.to.download", 10L)
        )
        idle()
        assertEquals(UpdateState.UpdateDownloaded, controller.getState().value)
    }

    @Test
    fun anAvailableUpdateIsOfferedOnceInThreeHours() {
        // Play is the host's part: its fake update manager, as the app's own, answers that version 150 is out.
        val play = FakeAppUpdateManager(app).apply { setUpdateAvailable(150) }
        // Replaces the app's lazy manager before MainActivity starts, so the start-up check talks
        // to the fake.
        App::class.java.getDeclaredField("appUpdateManager").apply { isAccessible = true }.set(app, lazyOf<AppUpdateManager>(play))
        startMain()
        assertTrue(play.isConfirmationDialogVisible)
        assertEquals(AppUpdateType.FLEXIBLE, play.typeForUpdateInProgress)
        // The time of the offer is stored; within a minute of now shows it was written during this
        // start.
        assertTrue(System.currentTimeMillis() - component.appSettings.get().getLastShowUpdateDate().time < 60_000)

        // After the rejection, a second start inside the stored window must not show the dialog
        // again.
        play.userRejectsUpdate()
        startMain()
        assertFalse(play.isConfirmationDialogVisible)
    }

    @Test
    fun feedbackBuildsTheIntentWithTheFilledTemplate() {
        // Called without any activity; the started intent is read from the application's queue.
        component.feedbackSender.get().sendFeedback()
        val intent = nextStartedActivity()!!
        assertEquals(Intent.ACTION_SENDTO, intent.action)
        assertEquals("mailto", intent.data?.scheme)
        assertArrayEquals(arrayOf("feedback@mail.example"), intent.getStringArrayExtra(Intent.EXTRA_EMAIL))
        val text = intent.getStringExtra(Intent.EXTRA_TEXT)!!
        // The message text starts with the signed-in user's id line.
        assertTrue(text, text.startsWith("ID: $USER_ID\n"))
        assertTrue(text, text.contains("App version: 1.22.1\nOS: Android ${Build.VERSION.RELEASE}\nDevice: "))
    }

    @Test
    fun consentSwitchesCollectionAndEventsReachTheTrackers() {
        val consent = component.dataCollectionController.get()
        // Consent turns FCM auto-init on and off.
        consent.setCollectionEnabled(true)
        assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled)
        consent.setCollectionEnabled(false)
        assertFalse(FirebaseMessaging.getInstance().isAutoInitEnabled)

        // The logger hands each event the code sends to every tracker.
        val events = mutableListOf<AnalyticsEvent>()
        // A tracker that only records what it receives, so the logger's output can be compared in
        // order.
        val tracker = object : EventTracker {
            override val name = "test"
            override fun enable(userId: String) {}
            override fun disable() {}
            override fun logEvent(event: AnalyticsEvent) {
                events += event
            }
        }
        // Built with this single tracker instead of the component's trackers.
        val logger = AnalyticsLogger(component.authSession.get(), setOf(tracker))
        logger.rateUsNegative()
        logger.premiumDialogPositive("FEATURE_LIST_TITLES")
        logger.purchaseScreenOpened("MENU")
        assertEquals(
            listOf(
                AnalyticsEvent("rate_us_negative", mapOf()),
                AnalyticsEvent("premium_dialog_positive", mapOf("from" to "FEATURE_LIST_TITLES")),
                AnalyticsEvent("purchase_screen_opened", mapOf("from" to "MENU"))
            ),
            events
        )
    }

    @Test
    fun pushMessageBecomesANotificationAndPremiumOpensThePurchaseScreen() {
        // Built without create; only its message callbacks are called.
        val service = Robolectric.buildService(PushNotificationsService::class.java).get()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

        // The bundle keys are the ones RemoteMessage reads for a notification's title and body.
        service.onMessageReceived(RemoteMessage(bundleOf(
            "gcm.n.e" to "1", "gcm.n.title" to "Hello", "gcm.n.body" to "News"
        )))
        // Both messages use id 17, so the second one replaces the first.
        val plain = notifications.getNotification(17)!!
        assertEquals(App.CHANNEL_PUSH, plain.channelId)
        assertEquals("Hello", plain.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("News", plain.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val plainIntent = shadowOf(plain.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, plainIntent.component?.className)
        // A plain message opens MainActivity with no action.
        assertNull(plainIntent.action)

        service.onMessageReceived(RemoteMessage(bundleOf(
            "gcm.n.e" to "1", "gcm.n.title" to "Premium", "gcm.n.body" to "Offer", "about" to "premium"
        )))
        val premium = notifications.getNotification(17)!!
        assertEquals("Premium", premium.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        val premiumIntent = shadowOf(premium.contentIntent).savedIntent
        assertEquals(MainActivity.ACTION_OPEN_PREMIUM, premiumIntent.action)

        // Opening the notification opens the purchase screen.
        // With billing unavailable the purchase screen closes itself at once: its view was made.
        val controller = Robolectric.buildActivity(MainActivity::class.java, premiumIntent).also { controllers += it }
        val opened = mutableListOf<Class<*>>()
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, s: Bundle?) {
                opened += f.javaClass
            }
        }, false)
        controller.setup()
        idle()
        // Checks that a view was created; the fragment may already be gone, so the screen is not
        // read from the container.
        assertTrue(opened.toString(), PricingFragment::class.java in opened)

        // A new token is only logged.
        service.onNewToken("token")
    }

    @Test
    fun aboutShowsTheVersionAndTheLicencesOpenTheirLinks() {
        val activity = startMain()
        activity.router.navigateTo("ABOUT")
        idle()
        val about = currentScreen(activity) as AboutFragment
        val text = about.requireView().findViewById<TextView>(R.id.about_text).text.toString()
        assertTrue(text, text.contains("Version: 1.22.1"))
        assertTrue(text, text.contains("Version code: 148"))
        assertTrue(text, text.contains("User ID: $USER_ID"))

        // Terms and privacy open their pages.
        about.requireView().findViewById<Button>(R.id.about_terms_and_conditions).performClick()
        idle()
        assertEquals(EulaFragment::class.java, currentScreen(activity)?.javaClass)
        // exit returns to About, whose fragment is looked up again.
        activity.router.exit()
        idle()

        val aboutAgain = currentScreen(activity) as AboutFragment
        aboutAgain.requireView().findViewById<Button>(R.id.about_open_source_licenses).performClick()
        idle()
        val licenses = currentScreen(activity) as OpenLicensesFragment
        val recycler = licenses.requireView().findViewById<RecyclerView>(R.id.open_licenses_recycler)
        // Measured and laid out by hand, since without a layout pass
        // findViewHolderForAdapterPosition finds no holder.
        recycler.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        recycler.layout(0, 0, 1080, 1920)
        assertEquals(OpenLicensesViewModel.licenses.size, recycler.adapter!!.itemCount)

        // The first and last rows; the last one needs the scroll and a new layout pass before its
        // holder exists.
        for (position in listOf(0, OpenLicensesViewModel.licenses.size - 1)) {
            recycler.scrollToPosition(position)
            recycler.measure(
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
            )
            recycler.layout(0, 0, 1080, 1920)
            val row = recycler.findViewHolderForAdapterPosition(position)!!.itemView
            assertEquals(
                (OpenLicensesViewModel.licenses[position].title as TextStringResource).text,
                row.findViewById<TextView>(R.id.open_licenses_item_title).text.toString()
            )
            // Each row opens its licence URL in an ACTION_VIEW intent.
            row.findViewById<View>(R.id.open_licenses_item_root).performClick()
            val link = nextStartedActivity()
            assertEquals(Intent.ACTION_VIEW, link?.action)
            assertEquals(OpenLicensesViewModel.licenses[position].url, link?.dataString)
        }
    }

    @Test
    fun fileLogAndDiskFullHandlerWriteAndShowWhatTheySay() {
        // The file is read right after the call, so the write must reach the file before i
        // returns.
        Timber.tag("SettingsJobsTest").i("written to the file log")
        val log = File(app.filesDir, "logs/log.log")
        assertTrue(log.readText().contains("I/#todoapp:SettingsJobsTest: written to the file log"))

        // A full disk shows a hint instead of a crash.
        Thread.getDefaultUncaughtExceptionHandler()!!
            .uncaughtException(Thread.currentThread(), SQLiteFullException("full"))
        assertEquals(app.getString(R.string.error_not_enough_disk_space), ShadowToast.getTextOfLatestToast())
    }

    private fun startMain(): MainActivity {
        // The controller is recorded before setup, so tearDown takes it down even if setup throws.
        val activity = Robolectric.buildActivity(MainActivity::class.java).also { controllers += it }.setup().get()
        idle()
        return activity
    }

    private fun openSettings(activity: MainActivity): PreferenceFragment {
        activity.router.navigateTo("SETTINGS")
        idle()
        val settings = currentScreen(activity) as SettingsFragment
        // The preferences live in a child fragment of SettingsFragment, not in the activity's
        // container.
        return settings.childFragmentManager.findFragmentById(R.id.settings_preference_fragment) as PreferenceFragment
    }

    private fun currentScreen(activity: MainActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.main_fragment_container)

    /**
     * Removes and returns the oldest started intent; null when none is left.
     */
    private fun nextStartedActivity(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * Runs everything posted to the main looper up to now.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private companion object {
        // The id that the feedback text and the about text are expected to show.
        const val USER_ID = "settings-user"
    }
}
