package app.tasklist.actions

import app.task.data.Task

/**
 * Returns a task's creationDate, typed as a sort key for compareBy.
 */
object TaskFieldSelector : (Task) -> Comparable<*>? {
    override fun invoke(task: Task): Comparable<*>? =  task.creationDate
}
