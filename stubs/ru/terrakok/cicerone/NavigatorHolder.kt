// Stand-in for Cicerone 3's Navigator, NavigatorHolder and CommandBuffer (ru.terrakok.cicerone),
// which no registry serves (only Cicerone 7, with another package and API). The activity sets
// its navigator while it is resumed and removes it when paused; commands issued meanwhile are
// kept and applied, in order, once a navigator is set again.
package ru.terrakok.cicerone

import ru.terrakok.cicerone.commands.Command

interface Navigator {
    fun applyCommands(commands: Array<out Command>)
}

interface NavigatorHolder {
    fun setNavigator(navigator: Navigator)

    fun removeNavigator()
}

class CommandBuffer : NavigatorHolder {

    private var navigator: Navigator? = null
    private val pending = ArrayDeque<Array<out Command>>()

    override fun setNavigator(navigator: Navigator) {
        this.navigator = navigator
        while (pending.isNotEmpty()) {
            // A batch may remove the navigator (e.g. by leaving the activity); the rest then waits.
            val current = this.navigator ?: break
            current.applyCommands(pending.removeFirst())
        }
    }

    override fun removeNavigator() {
        navigator = null
    }

    fun executeCommands(commands: Array<out Command>) {
        val current = navigator
        if (current != null) {
            current.applyCommands(commands)
        } else {
            pending.addLast(commands)
        }
    }
}
