/*
 * Contract for changing a task's completion state; in CompleteTaskUseCaseImpl, completeTask
 * returns the next occurrence it creates, or null.
 */
package app.task.domain

import app.task.data.Task

interface CompleteTaskUseCase {
    suspend fun completeTask(taskId: String, completed: Boolean, nextTaskId: String? = null): Task?
    suspend fun uncompleteTask(task: Task, selected: Boolean = false)
}
