package app.feature.task.completed

import app.task.data.Task
import java.util.Comparator

/**
 * Sorts tasks by completionDate; compareValues puts null dates before non-null ones.
 */
class TaskDateComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Task).completionDate,
                (o2 as Task).completionDate)
    }
}
