/*
 * The host activity implements this so the options fragment can reach its component.
 */
package app.collection.options

interface TaskListMenuOptionsComponentProvider {
    fun getComponent2() : TaskListMenuOptionsComponent
}
