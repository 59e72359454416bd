package app.feature.task.completed

import app.task.data.Task
import java.util.Date

/**
 * Returns a task's completion date, throwing NullPointerException when it is null.
 */
object TaskDateExtractor {
    fun extractDate(item: Task): Date = item.completionDate!!
}
