/*
 * Prints the app's start and its first sign-in to standard output instead of asserting. It builds
 * whichever activity the launch intent names, then prints the fragments and visible texts. It
 * clicks the first Button found, answers the started-for-result sign-in intent with an account
 * result, and waits for the task screen. The helpers walk the view tree depth first.
 */
package com.rentelix.android.todoapp

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.auth.AccountJobsTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The app's start (README): Robolectric creates the Application class and the launcher activity
 * named in the manifest, as Android does, and this prints what the screen shows.
 * Run with `mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The class is loaded by the name in the launch intent, so the run follows the manifest;
        // asSubclass throws if that class is not an Activity.
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className)
            .asSubclass(android.app.Activity::class.java), launch).setup().get()
        ShadowLooper.idleMainLooper()
        println("application: ${app.javaClass.name}")
        println("activity: ${activity.javaClass.name} (${activity.lifecycle()})")
        printScreen(activity)

        // Sign in: the login button, then the answer Google's sign-in screen (the host's part) gives.
        checkNotNull(button(activity.window.decorView)).performClick()
        ShadowLooper.idleMainLooper()
        val google = checkNotNull(shadowOf(activity).nextStartedActivityForResult)
        shadowOf(activity).receiveResult(google.intent, android.app.Activity.RESULT_OK, AccountJobsTest.account("ann-1", "ann@example.com", "Ann"))
        // The loop idles the main looper every 50 ms until a TaskMainFragment is present, giving
        // up after ten seconds. It does not fail on timeout; it goes on and prints whatever is
        // shown.
        val signedIn = System.currentTimeMillis() + 10_000
        while ((activity as MainActivity).supportFragmentManager.fragments.none { it is app.task.main.TaskMainFragment } && System.currentTimeMillis() < signedIn) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        println("signed in as ann@example.com")
        printScreen(activity)
    }

    private fun printScreen(activity: android.app.Activity) {
        (activity as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager?.fragments
            ?.forEach { println("screen: ${it.javaClass.name}") }
        printTexts(activity.window.decorView)
    }

    private fun android.app.Activity.lifecycle() =
        (this as? androidx.lifecycle.LifecycleOwner)?.lifecycle?.currentState

    /**
     * Searches depth first and returns the view itself if it is a Button, otherwise the first
     * Button in child order; it returns null when there is none.
     */
    private fun button(view: View): View? = view as? android.widget.Button
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { button(group.getChildAt(it)) } }

    private fun printTexts(view: View) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree
        // prints nothing.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("text: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
