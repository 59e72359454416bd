/*
 * A closed set of task filter choices: all, active, completed and overdue.
 */
package app.task.data

sealed class TaskFilter {
    object All : TaskFilter()
    object Active : TaskFilter()
    object Completed : TaskFilter()
    object Overdue : TaskFilter()
}
