package app.task.domain

import app.task.data.Task

interface SaveTaskUseCase {

    /**
     * Saves task, deletes overwrittenTasks and updates reminders for both.
     */
    suspend fun saveTask(task: Task, overwrittenTasks: List<Task>)
}
