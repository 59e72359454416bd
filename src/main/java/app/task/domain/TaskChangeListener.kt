/*
 * A fun interface, so a lambda can implement onTaskChanged, a callback that takes no arguments and
 * returns nothing.
 */
package app.task.domain

fun interface TaskChangeListener {
    fun onTaskChanged()
}
