/*
 * Lets an activity supply the completed-task component to its fragments.
 */
package app.feature.task.completed

interface CompletedTaskListComponentProvider {

    fun getComponent5(): CompletedTaskListComponent
}
