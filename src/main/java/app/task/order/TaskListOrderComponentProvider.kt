/*
 * Lets an activity hand the reorder screen its component.
 */
package app.task.order

interface TaskListOrderComponentProvider {
    fun getComponent4(): TaskListOrderComponent
}
