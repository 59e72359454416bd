// Stand-in for Cicerone 3's navigation commands (ru.terrakok.cicerone.commands), which no
// registry serves (only Cicerone 7, with another package and API). The router issues them and
// the navigator carries them out.
package ru.terrakok.cicerone.commands

interface Command

/** Opens a screen on top of the current one. */
class Forward(val screenKey: String, val transitionData: Any?) : Command

/** Shows a screen in place of the current one. */
class Replace(val screenKey: String, val transitionData: Any?) : Command

/** Goes back to the last screen with this key; a null key means the root screen. */
class BackTo(val screenKey: String?) : Command

/** Closes the current screen. */
class Back : Command
