// Stand-in for Cicerone 3's BaseRouter and Router (ru.terrakok.cicerone), which no registry
// serves (only Cicerone 7, with another package and API). Screens are string keys with optional
// data. Each call becomes navigation commands for the navigator set on the holder; while none is
// set they wait in the command buffer.
package ru.terrakok.cicerone

import ru.terrakok.cicerone.commands.Back
import ru.terrakok.cicerone.commands.BackTo
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward
import ru.terrakok.cicerone.commands.Replace

abstract class BaseRouter {

    internal val commandBuffer = CommandBuffer()

    protected fun executeCommands(vararg commands: Command) {
        commandBuffer.executeCommands(commands)
    }
}

class Router : BaseRouter() {

    /**
     * Opens the screen on top of the current one, so going back returns to the current one.
     */
    @JvmOverloads
    fun navigateTo(screenKey: String, data: Any? = null) {
        executeCommands(Forward(screenKey, data))
    }

    /**
     * Drops every screen and shows this one as the only, root, screen.
     */
    @JvmOverloads
    fun newRootScreen(screenKey: String, data: Any? = null) {
        executeCommands(BackTo(null), Replace(screenKey, data))
    }

    /**
     * Shows the screen in place of the current one, which is not kept for going back.
     */
    @JvmOverloads
    fun replaceScreen(screenKey: String, data: Any? = null) {
        executeCommands(Replace(screenKey, data))
    }

    /**
     * Goes back to the last screen opened with this key, or to the root screen when the key is
     * null or no such screen is open.
     */
    fun backTo(screenKey: String?) {
        executeCommands(BackTo(screenKey))
    }

    /**
     * Closes the current screen; on the root screen this leaves the activity.
     */
    fun exit() {
        executeCommands(Back())
    }
}
