package app.tasklist.actions

import app.task.data.Task

/**
 * Returns a task's creationDate, typed Any? to fit the generic (Task) -> Any? function type.
 */
object TaskFieldSelector : (Task) -> Any? {
    override fun invoke(task: Task): Any? =  task.creationDate
}
