/*
 * Loads a widget's open tasks for one list, sorted by due date; the My Day id takes open tasks
 * from every list due before tomorrow.
 */
package app.tasklist.widget

import app.injection.data.TagRepository
import app.task.data.Task
import app.task.data.TaskRepository
import app.ui.strings.addDays
import app.ui.strings.withoutTime
import java.util.Date

class TaskListWidgetDataLoader(
    private val taskRepository: TaskRepository,
    val tagRepository: TagRepository,
) {
    /**
     * Must be set before getTasks, or the access throws.
     */
    lateinit var taskListId: String

    suspend fun getTasks(): List<Task> {
        val allTasks = taskRepository.getOpenTasks()
        val listTasks = if (taskListId == "LIST_ID_MY_DAY") {
            allTasks
        } else {
            allTasks.filter { it.listId == taskListId }
        }.sortedWith(DateComparator())

        return if (taskListId == "LIST_ID_MY_DAY") {
            // Tomorrow at midnight, so only tasks due today or overdue pass; tasks with no due
            // date are dropped.
            val tomorrow = Date().addDays(1).withoutTime()
            listTasks.filter {
                it.dueDate?.before(tomorrow) == true
            }
        } else listTasks
    }

    class DateComparator : Comparator<Task> {
        /**
         * compareValues ranks null first, so tasks with no due date sort before dated ones.
         */
        override fun compare(o1: Task, o2: Task): Int = compareValues(o1.dueDate, o2.dueDate)
    }
}
