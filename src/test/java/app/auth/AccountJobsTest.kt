package app.auth

import android.app.Activity
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.backup.BackupInfoFragment
import app.backup.RestoreBackupCoroutine
import app.consent.isBackupAllowed
import app.data.firestore.migrate
import app.di.DaggerAppComponent
import app.di.login.LoginFragment
import app.eula.ui.AGREEMENT_URL_TERMS_AND_CONDITION
import app.eula.ui.EulaFragment
import app.feature.remote.FeatureManagerImpl
import app.injection.data.tag.DbTag
import app.main.LogoutClickListener
import app.task.data.Task
import app.task.main.TaskMainFragment
import app.tasklist.MainScreen
import app.undo.command.DeleteTasksCommand
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.material.button.MaterialButton
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.jakewharton.processphoenix.ProcessPhoenix
import com.rentelix.android.todoapp.App
import com.rentelix.android.todoapp.MainActivity
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.auth.User
import com.rentelix.android.todoapp.feature.backup.work.BackupWork
import com.rentelix.android.todoapp.feature.migration.FirestoreMigrationState
import java.io.File
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Start and sign-in, the terms, cloud sync, the move to the cloud, backup and restore, log out: from
 * MainActivity through the stand-ins of Firebase Auth, Firestore and Storage. Google's sign-in screen
 * is the host's part, so each sign-in is answered here with the result it would give; so is the
 * restart after a restore (ShadowProcessPhoenix).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowProcessPhoenix::class])
class AccountJobsTest {
    private lateinit var app: App
    private lateinit var component: DaggerAppComponent

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as App
        component = app.appComponent
        // Remote Config outlives each test's app and writes defaults on a pool of threads, in no set
        // order: its defaults are cleared, then the feature manager is made and its own defaults (set
        // when it is made) land before a test's replace them.
        val config = FirebaseRemoteConfig.getInstance()
        val cleared = config.setDefaultsAsync(emptyMap())
        eventually("Remote Config's defaults cleared") { cleared.isComplete }
        component.featureManager.get()
        eventually("the feature manager's defaults") { config.getKeysByPrefix("firestore").isNotEmpty() }
    }

    @Test
    fun signInBackUpRestoreMoveToTheCloudSyncAndLogOut() {
        cloud(enabled = false)
        var activity = launch()
        // No user stored: the login screen.
        screen<LoginFragment>(activity)

        // The terms, from the login screen's link, and back.
        clickLink(activity, R.string.login_eula_hint_terms_and_conditions_clickable)
        val terms = screen<EulaFragment>(activity).requireView()
        assertEquals(AGREEMENT_URL_TERMS_AND_CONDITION, shadowOf(terms.findViewById<WebView>(R.id.eula_web_view)).lastLoadedUrl)
        assertEquals(app.getString(R.string.eula_title_terms_and_conditions), terms.findViewById<TextView>(R.id.eula_toolbar_title).text.toString())
        activity.router.exit()
        idle()
        screen<LoginFragment>(activity)

        // Sign in with Google: the main screen, with the user's own database.
        pressSignIn(activity)
        answerSignIn(activity, Activity.RESULT_OK, account("ann-1", "user@example.com", "Ann"))
        eventually("the main screen") { current(activity) is TaskMainFragment }
        val session = component.authSession.get()
        assertEquals("user@example.com", session.user.email)
        val userId = session.userId
        val lists = component.taskListRepository.get()
        val tasks = component.taskRepository.get()
        await { lists.createTaskList("Home") }
        val home = await { lists.getNotArchivedTaskLists() }.first { it.taskListName == "Home" }
        val milk = Task(UUID.randomUUID().toString(), home.taskListId, "Buy milk", Date())
        val rent = Task(UUID.randomUUID().toString(), home.taskListId, "Pay rent", Date())
        await { tasks.saveTask(milk) }
        await { tasks.saveTask(rent) }
        assertTrue(app.getDatabasePath("db_todoapp_$userId").isFile)

        // Back up: the screen shows the backup's date and size.
        activity.router.navigateTo("BACKUP_INFO")
        idle()
        val backupScreen = screen<BackupInfoFragment>(activity)
        button(backupScreen.requireView(), R.string.backup_info_backup_btn).performClick()
        eventually("the backup's date and size") { text(backupScreen.requireView(), "Last backup:") != null }
        assertTrue(Regex("Last backup: .+, \\d+ KB").matches(text(backupScreen.requireView(), "Last backup:")!!))

        // A task deleted after the backup comes back with the restore, which restarts the app.
        await { DeleteTasksCommand(tasks, listOf(milk.taskId)).execute() }
        assertNull(await { tasks.getTaskById(milk.taskId) })
        button(backupScreen.requireView(), R.string.backup_info_restore_btn).performClick()
        eventually("the app restarting") { restartRequested() }
        activity = restart(activity, userId)
        eventually("the main screen again") { current(activity) is TaskMainFragment }
        assertEquals("Buy milk", await { tasks.getTaskById(milk.taskId) }?.taskName)

        // The move to the cloud: once the cloud is on, the daily work copies the local data.
        cloud(enabled = true)
        assertFalse(component.dbProvider.get().isMigrated())
        assertTrue(runBackupWork() is ListenableWorker.Result.Success)
        assertEquals(FirestoreMigrationState.SUCCESS, component.firestoreMigrationStateStore.get().getMigrationState(userId))
        val store = Firebase.firestore
        assertEquals(setOf("Buy milk", "Pay rent"), store.collection("users_1/$userId/tasks").get().result!!.documents.map { it["name"] }.toSet())
        assertEquals(listOf("Home"), store.collection("users_1/$userId/lists").get().result!!.documents.map { it["name"] })
        // ... and keeps it: the repositories read from Firestore now.
        assertTrue(component.dbProvider.get().isMigrated())
        assertEquals("Pay rent", await { tasks.getTaskById(rent.taskId) }?.taskName)

        // Cloud sync: a task (here a sub-task) written through the repository is a document, and reads back.
        val bank = Task(UUID.randomUUID().toString(), home.taskListId, "Call the bank", Date(), parentTaskId = rent.taskId)
        await { tasks.saveTask(bank) }
        assertEquals("Call the bank", store.document("users_1/$userId/tasks/${bank.taskId}").get().result!!["name"])
        assertEquals(rent.taskId, await { tasks.getTaskById(bank.taskId) }?.parentTaskId)
        // A task put into the store shows on the screen.
        activity.router.newRootScreen("TASK_LIST")
        idle()
        store.document("users_1/$userId/tasks/from-the-store").set(
            mapOf(
                "name" to "Water the plants",
                "listId" to home.taskListId,
                "creatingDate" to Timestamp(Date()),
                "updatingDate" to Timestamp(Date()),
                "tagIds" to emptyList<String>()
            )
        )
        eventually("the stored task on the screen") { text(activity.window.decorView, "Water the plants") != null }

        // Log out, as the drawer's confirmation runs it: the login screen.
        LogoutClickListener(activity).onClick(NoDialog, DialogInterface.BUTTON_POSITIVE)
        eventually("the login screen") { current(activity) is LoginFragment }
        assertFalse(session.isLoggedIn)
    }

    // S5, C14, S10 in the cloud: the lists keep their order, a deleted list takes its tasks, a gone task has no reminder
    @Test
    fun inTheCloudListsKeepTheirOrderAndADeletedListTakesItsTasks() {
        cloud(enabled = true)
        val main = MainScreen("cloud-user")
        // A new account's data is in the cloud from the start.
        component.firestoreMigrationStateStore.get().setMigrationState("cloud-user", FirestoreMigrationState.NOT_NEED)
        val store = Firebase.firestore
        for ((id, name, order) in listOf(Triple("a", "Someday", 9), Triple("b", "Errands", 0), Triple("c", "Backyard", 5))) {
            store.document("users_1/cloud-user/lists/$id")
                .set(mapOf("name" to name, "order" to order, "sortBy" to 0, "isReverseSorted" to false, "archived" to false))
        }
        val errands = main.list("b")!!
        val stamps = main.saveTask(errands, "Buy stamps")
        main.saveTask(errands, "Post the letter")
        main.start()
        main.eventuallyEquals(listOf("Errands", "Backyard", "Someday")) { main.tabTitles().dropLast(1) }

        main.openTab("Errands")
        main.listOptions("Errands").findViewById<TextView>(R.id.collection_options_delete).performClick()
        val delete = ShadowDialog.getLatestDialog() as AlertDialog
        delete.findViewById<View>(R.id.delete_task_list_delete_card)!!.performClick()
        delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        main.eventually("the list deleted") { main.list("b") == null }
        assertEquals(emptyList<DocumentSnapshot>(), store.collection("users_1/cloud-user/tasks").get().result!!.documents)

        // The reminder of a task that is gone, as its alarm's receiver runs it, posts nothing.
        await { component.provideNotificationReminderAction().showNotification(stamps.taskId) }
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }

    @Test
    fun aCancelledSignInSaysNothingAndAFailedOneSaysWhy() {
        cloud(enabled = true)
        val activity = launch()

        pressSignIn(activity)
        answerSignIn(activity, Activity.RESULT_CANCELED, Intent().putExtra(STATUS, Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)))
        eventually("the attempt over") { !loginRunning(activity) }
        screen<LoginFragment>(activity)
        assertNull(ShadowToast.getLatestToast())
        assertFalse(component.authSession.get().isLoggedIn)
        // Backed out with no answer at all: the attempt ends the same way.
        pressSignIn(activity)
        answerSignIn(activity, Activity.RESULT_CANCELED, null)
        eventually("the attempt over") { !loginRunning(activity) }
        assertNull(ShadowToast.getLatestToast())

        pressSignIn(activity)
        answerSignIn(activity, Activity.RESULT_OK, Intent().putExtra(STATUS, Status(CommonStatusCodes.NETWORK_ERROR)))
        eventually("the network message") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.login_error_network) }

        // A Google answer whose ID token Firebase cannot read.
        pressSignIn(activity)
        answerSignIn(activity, Activity.RESULT_OK, account("bob-1", "bob@example.com", "Bob", idToken = "not-a-token"))
        eventually("the failure message") { ShadowToast.getTextOfLatestToast()?.startsWith("Sign-in failed:") == true }
        screen<LoginFragment>(activity)
        assertFalse(component.authSession.get().isLoggedIn)
    }

    @Test
    fun theMigrationStateFollowsTheCloudRecord() {
        cloud(enabled = true)
        // A new account, signed in: registered in the cloud and kept there from the start.
        val activity = launch()
        pressSignIn(activity)
        answerSignIn(activity, Activity.RESULT_OK, account("cleo-1", "cleo@example.com", "Cleo"))
        eventually("the main screen") { current(activity) is TaskMainFragment }
        val cleo = component.authSession.get().userId
        val states = component.firestoreMigrationStateStore.get()
        assertEquals(FirestoreMigrationState.NOT_NEED, states.getMigrationState(cleo))
        val record = Firebase.firestore.document("users_1/$cleo").get().result!!
        assertEquals("cleo@example.com", record["email"])
        assertEquals(FirestoreMigrationState.NOT_NEED.ordinal.toLong(), (record["firestoreMigrationState"] as Number).toLong())
        assertTrue(component.dbProvider.get().isMigrated())

        // On another device: a finished record needs no move; one left at START is an error.
        val migration = component.firestoreMigration.get()
        Firebase.firestore.document("users_1/dana").set(mapOf("email" to "dana@example.com", "firestoreMigrationState" to FirestoreMigrationState.SUCCESS.ordinal))
        Firebase.firestore.document("users_1/eve").set(mapOf("email" to "eve@example.com", "firestoreMigrationState" to FirestoreMigrationState.START.ordinal))
        assertEquals(
            listOf(FirestoreMigrationState.NEED_CHECK, FirestoreMigrationState.NOT_NEED),
            await { migration.migrate(user("dana")).toList() }
        )
        assertEquals(FirestoreMigrationState.NOT_NEED, states.getMigrationState("dana"))
        assertEquals(
            listOf(FirestoreMigrationState.NEED_CHECK, FirestoreMigrationState.ERROR),
            await { migration.migrate(user("eve")).toList() }
        )
        assertEquals(FirestoreMigrationState.ERROR, states.getMigrationState("eve"))
        // Once settled, a sign-in only reads the state back.
        assertEquals(emptyList<FirestoreMigrationState>(), await { migration.migrate(user("dana")).toList() })
    }

    @Test
    fun aUserWithABackupIsRestoredAndMovedAtSignIn() {
        // A backup made on another device, before the cloud.
        cloud(enabled = false)
        val session = component.authSession.get()
        session.setUser(user("finn"))
        val db = component.dbProvider.get().requireDb()
        await {
            db.taskListDao().insert(tasklist.data.TaskList("inbox", "Inbox", 0))
            db.taskDao().insertTask(Task("t-1", "inbox", "Read a book", Date()))
            db.tagDao().insert(DbTag("g-1", "home", "#00ff00", Date()))
        }
        await { component.backupRepository.get().uploadBackup("finn") }
        component.dbProvider.get().close()
        session.clearUser()
        assertTrue(app.deleteDatabase("db_todoapp_finn"))

        cloud(enabled = true)
        assertEquals(
            listOf(
                FirestoreMigrationState.NEED_CHECK,
                FirestoreMigrationState.RESTORING_BACKUP,
                FirestoreMigrationState.START,
                FirestoreMigrationState.MIGRATE_LIST,
                FirestoreMigrationState.MIGRATE_TASK,
                FirestoreMigrationState.MIGRATE_TAG,
                FirestoreMigrationState.SUCCESS
            ),
            await { component.firestoreMigration.get().migrate(user("finn")).toList() }
        )
        val store = Firebase.firestore
        assertEquals("Read a book", store.document("users_1/finn/tasks/t-1").get().result!!["name"])
        assertEquals("Inbox", store.document("users_1/finn/lists/inbox").get().result!!["name"])
        assertEquals("home", store.document("users_1/finn/tags/g-1").get().result!!["name"])
        assertEquals(
            FirestoreMigrationState.SUCCESS.ordinal.toLong(),
            (store.document("users_1/finn").get().result!!["firestoreMigrationState"] as Number).toLong()
        )
        assertTrue(component.dbProvider.get().isMigrated())
    }

    @Test
    fun aRestoreThatFindsNoBackup() {
        cloud(enabled = false)
        val activity = launch()
        pressSignIn(activity)
        answerSignIn(activity, Activity.RESULT_OK, account("gil-1", "gil@example.com", "Gil"))
        eventually("the main screen") { current(activity) is TaskMainFragment }
        val userId = component.authSession.get().userId
        // The sign-in looked for a backup once, found none, and does not look again.
        assertFalse(component.preferenceStore.get().isBackupAllowed(userId))

        activity.router.navigateTo("BACKUP_INFO")
        idle()
        val backupScreen = screen<BackupInfoFragment>(activity)
        idle()
        assertNull(text(backupScreen.requireView(), "Last backup:"))
        assertEquals(View.GONE, button(backupScreen.requireView(), R.string.backup_info_restore_btn).visibility)
        // A restore asked for all the same fails with its message, and nothing restarts.
        CoroutineScope(Dispatchers.Main).launch(block = RestoreBackupCoroutine(backupScreen.viewModel, null))
        eventually("the failure message") { text(activity.window.decorView, app.getString(R.string.backup_info_error)) != null }
        assertFalse(restartRequested())
    }

    // --- the host's parts ---------------------------------------------------------------------

    /** Turns the cloud (Firestore storage and sync) on or off through the Remote Config defaults. */
    private fun cloud(enabled: Boolean) {
        val features = component.featureManager.get()
        val config = FirebaseRemoteConfig.getInstance()
        // These replace the feature manager's own defaults (see setUp).
        val defaults = mapOf<String, Any>(
            FeatureManagerImpl.KEY_FIRESTORE to enabled,
            FeatureManagerImpl.KEY_FIRESTORE_SYNC to enabled,
            FeatureManagerImpl.KEY_FIRESTORE_LAUNCH_COMPLETED to true,
            FeatureManagerImpl.KEY_FOREVER_LICENSE to true,
            FeatureManagerImpl.KEY_IN_APP_REVIEW to true,
            FeatureManagerImpl.KEY_TASK_FEATURES to true,
            FeatureManagerImpl.KEY_BACKUP_FEATURES to true
        )
        val set = config.setDefaultsAsync(defaults)
        eventually("the cloud ${if (enabled) "on" else "off"}") {
            set.isComplete && features.isFirestoreEnabled == enabled && features.isFirestoreSyncEnabled == enabled
        }
    }

    private fun pressSignIn(activity: MainActivity) {
        val login = screen<LoginFragment>(activity).requireView()
        views(login).filterIsInstance<MaterialButton>().single().performClick()
        idle()
    }

    /** Hands Google's answer to the sign-in screen the app started. */
    private fun answerSignIn(activity: MainActivity, resultCode: Int, result: Intent?) {
        var started = shadowOf(activity).nextStartedActivityForResult
        eventually("Google's sign-in screen") {
            started = started ?: shadowOf(activity).nextStartedActivityForResult
            started != null
        }
        shadowOf(activity).receiveResult(started!!.intent, resultCode, result)
        idle()
    }

    private fun loginRunning(activity: MainActivity): Boolean =
        (current(activity) as? LoginFragment)?.viewModel?.loginSuccess?.value == true

    private fun restartRequested(): Boolean {
        var intent = shadowOf(app).nextStartedActivity
        while (intent != null) {
            if (intent.component?.className == ProcessPhoenix::class.java.name) return true
            intent = shadowOf(app).nextStartedActivity
        }
        return false
    }

    /**
     * The app as a new process finds it after the restore's restart: the activity gone, and the
     * database file opened afresh. This process still holds the old connection, whose SQLite state
     * belongs to the file as it was, so the restored file is given a new identity (copied into
     * place) before that connection goes.
     */
    private fun restart(activity: MainActivity, userId: String): MainActivity {
        controllers.remove(activity)?.pause()?.stop()?.destroy()
        idle()
        val file = app.getDatabasePath("db_todoapp_$userId")
        val copy = File(file.path + ".restored")
        file.copyTo(copy, overwrite = true)
        assertTrue(copy.renameTo(file))
        component.dbProvider.get().close()
        return launch()
    }

    /** The daily backup work, as WorkManager runs it. */
    private fun runBackupWork(): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        val done = { SettableFuture.create<Void>().apply { set(null) } }
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> done() }, { _, _, _ -> done() }
        )
        val result = BackupWork(app, params).startWork()
        eventually("the backup work") { result.isDone }
        return result.get()
    }

    // --- helpers ------------------------------------------------------------------------------

    private val controllers = HashMap<MainActivity, ActivityController<MainActivity>>()

    private fun launch(): MainActivity {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return controller.get().also { controllers[it] = controller }
    }

    private fun user(id: String) = User(id, "$id@example.com", id, null, null, false, FirestoreMigrationState.NEED_CHECK)

    private fun current(activity: MainActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.main_fragment_container)

    private inline fun <reified T : Fragment> screen(activity: MainActivity): T {
        val shown = current(activity)
        assertTrue("expected ${T::class.java.simpleName}, shown $shown", shown is T)
        return shown as T
    }

    private fun clickLink(activity: MainActivity, linkText: Int) {
        val hint = activity.findViewById<TextView>(R.id.login_eula_hint)
        val text = hint.text as Spanned
        val start = text.toString().indexOf(app.getString(linkText))
        assertTrue(start >= 0)
        text.getSpans(start, start + 1, ClickableSpan::class.java).single().onClick(hint)
        idle()
    }

    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    private fun button(root: View, textId: Int): Button {
        val label = app.getString(textId)
        return views(root).filterIsInstance<Button>().first { it.text.toString() == label }
    }

    private fun text(root: View, start: String): String? =
        views(root).filterIsInstance<TextView>().map { it.text.toString() }.firstOrNull { it.startsWith(start) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun eventually(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (condition()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /** Runs a block on the main thread, as the app's coroutines do, and waits for its result. */
    private fun <T> await(block: suspend CoroutineScope.() -> T): T {
        val result: Deferred<T> = CoroutineScope(Dispatchers.Main).async(block = block)
        eventually("the call") { result.isCompleted }
        @Suppress("EXPERIMENTAL_API_USAGE")
        result.getCompletionExceptionOrNull()?.let { throw it }
        @Suppress("EXPERIMENTAL_API_USAGE")
        return result.getCompleted()
    }

    private object NoDialog : DialogInterface {
        override fun cancel() {}
        override fun dismiss() {}
    }

    companion object {
        // What Google's sign-in screen puts in its result.
        const val ACCOUNT = "googleSignInAccount"
        const val STATUS = "googleSignInStatus"

        /** The result Google's sign-in screen gives for this account (ID token with sub, email, name). */
        fun account(sub: String, email: String, name: String, idToken: String = idToken(sub, email, name)): Intent {
            // GoogleSignInAccount's own JSON form, read by its factory (named zaa in this library).
            val account = GoogleSignInAccount.zaa(
                JSONObject()
                    .put("id", sub)
                    .put("tokenId", idToken)
                    .put("email", email)
                    .put("displayName", name)
                    .put("expirationTime", (System.currentTimeMillis() / 1000 + 3600).toString())
                    .put("obfuscatedIdentifier", sub)
                    .put("grantedScopes", JSONArray())
                    .toString()
            )
            return Intent().putExtra(ACCOUNT, account).putExtra(STATUS, Status.RESULT_SUCCESS)
        }

        private fun idToken(sub: String, email: String, name: String): String {
            fun part(json: JSONObject) =
                Base64.encodeToString(json.toString().toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
            return part(JSONObject().put("alg", "RS256")) + "." +
                part(JSONObject().put("sub", sub).put("email", email).put("name", name)) + ".signature"
        }
    }
}
