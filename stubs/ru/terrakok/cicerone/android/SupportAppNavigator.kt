// Stand-in for Cicerone 3's SupportAppNavigator (ru.terrakok.cicerone.android), which no registry
// serves (only Cicerone 7, with another package and API). It shows the router's screens as
// fragments in one container of the activity, with the FragmentManager's back stack (one entry
// per screen opened on top, named by its key). A key for which createActivityIntent gives an
// intent (an outside link) starts that activity instead.
package ru.terrakok.cicerone.android

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.commands.Back
import ru.terrakok.cicerone.commands.BackTo
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward
import ru.terrakok.cicerone.commands.Replace

abstract class SupportAppNavigator(
    private val activity: FragmentActivity,
    private val containerId: Int
) : Navigator {

    private val fragmentManager: FragmentManager = activity.supportFragmentManager

    /**
     * Keys of the screens on the back stack, oldest first, as they will be once the transactions
     * committed for the current batch have run.
     */
    private val stack = mutableListOf<String>()

    /**
     * An intent for a key shown outside this activity, or null for a key shown as a fragment.
     */
    protected abstract fun createActivityIntent(context: Context, screenKey: String, data: Any?): Intent?

    protected abstract fun createFragment(screenKey: String, data: Any?): Fragment?

    override fun applyCommands(commands: Array<out Command>) {
        // Runs what earlier batches committed, so the back stack read here is the current one; it
        // may also have changed through the system back button.
        fragmentManager.executePendingTransactions()
        stack.clear()
        for (i in 0 until fragmentManager.backStackEntryCount) {
            stack.add(fragmentManager.getBackStackEntryAt(i).name ?: "")
        }
        for (command in commands) {
            when (command) {
                is Forward -> forward(command)
                is Replace -> replace(command)
                is BackTo -> backTo(command)
                is Back -> back()
            }
        }
    }

    private fun forward(command: Forward) {
        val intent = createActivityIntent(activity, command.screenKey, command.transitionData)
        if (intent != null) {
            startActivityIfResolvable(intent)
            return
        }
        show(command.screenKey, command.transitionData, withBackStack = true)
    }

    private fun replace(command: Replace) {
        val intent = createActivityIntent(activity, command.screenKey, command.transitionData)
        if (intent != null) {
            startActivityIfResolvable(intent)
            activity.finish()
            return
        }
        if (stack.isNotEmpty()) {
            fragmentManager.popBackStack()
            stack.removeAt(stack.lastIndex)
            show(command.screenKey, command.transitionData, withBackStack = true)
        } else {
            // The root screen has no back stack entry; it is replaced in the container.
            show(command.screenKey, command.transitionData, withBackStack = false)
        }
    }

    private fun backTo(command: BackTo) {
        val key = command.screenKey
        val index = if (key == null) -1 else stack.lastIndexOf(key)
        if (index >= 0) {
            // Pops down to the topmost entry with this name, which stays.
            fragmentManager.popBackStack(key, 0)
            while (stack.size > index + 1) {
                stack.removeAt(stack.lastIndex)
            }
        } else if (stack.isNotEmpty()) {
            // A null name with INCLUSIVE pops every entry, back to the root screen.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            stack.clear()
        }
    }

    private fun back() {
        if (stack.isNotEmpty()) {
            fragmentManager.popBackStack()
            stack.removeAt(stack.lastIndex)
        } else {
            // Going back from the root screen leaves the activity.
            activity.finish()
        }
    }

    private fun show(screenKey: String, data: Any?, withBackStack: Boolean) {
        val fragment = createFragment(screenKey, data)
            ?: throw IllegalStateException("No fragment for screen key: $screenKey")
        val transaction = fragmentManager.beginTransaction().replace(containerId, fragment)
        if (withBackStack) {
            transaction.addToBackStack(screenKey)
            stack.add(screenKey)
        }
        transaction.commit()
    }

    private fun startActivityIfResolvable(intent: Intent) {
        // Nothing starts, and nothing is thrown, when no installed app handles the intent.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }
}
