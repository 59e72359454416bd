package app.task.domain

import app.task.data.Task

interface SaveTaskUseCase {

    /**
     * Saves task, writes overwrittenTasks (its sub-tasks) over their rows and updates reminders for both.
     */
    suspend fun saveTask(task: Task, overwrittenTasks: List<Task>)
}
