/*
 * Two Robolectric tests start the app the way the launcher does. Each takes the package's launch
 * intent, drives MainActivity through create, start and resume with setup(), and then checks the
 * result. The first test checks the Application and activity classes and the inflated layout. The
 * second drains the main looper before it reads which fragment is shown.
 */
package com.rentelix.android.todoapp

import android.os.Looper
import androidx.lifecycle.Lifecycle
import app.di.DaggerAppComponent
import app.di.login.LoginFragment
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherStartsMainActivityInApp() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(App::class.java, app.javaClass)
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // so the test fails at this line instead of later.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // This compares the launch intent's target class with MainActivity, so a change of
        // launcher activity in the manifest fails here.
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        assertNotNull(activity.findViewById(R.id.main_coordinator_layout))
    }

    /**
     * Signed out, the launcher shows the login screen: App has built the component, the activity
     * its screens' component, and the router's first screen reached the container through the
     * navigator bound while the activity is resumed.
     */
    @Test
    fun launcherSignedOutShowsLogin() {
        val app = RuntimeEnvironment.getApplication() as App
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        // This runs every task queued on the main looper, so pending fragment transactions finish
        // before the container is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(app.appComponent.authSession.get().isLoggedIn)
        assertTrue(activity.component is DaggerAppComponent.MainComponent)
        val screen = activity.supportFragmentManager.findFragmentById(R.id.main_fragment_container)
        // The message carries the fragment that was actually found, so a failure shows which
        // screen appeared instead.
        assertTrue("shown: $screen", screen is LoginFragment)
    }
}
