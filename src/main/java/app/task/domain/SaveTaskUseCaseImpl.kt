package app.task.domain

import app.injection.services.ReminderInteractor
import app.task.data.Task
import app.task.data.TaskRepository

class SaveTaskUseCaseImpl(
    private val taskRepository: TaskRepository,
    private val reminderInteractor: ReminderInteractor,
) : SaveTaskUseCase {

    override suspend fun saveTask(task: Task, overwrittenTasks: List<Task>) {
        taskRepository.saveTask(task)

        // Runs after the save, so the task is stored before its sub-tasks are written.
        taskRepository.insertTasks(overwrittenTasks)

        // schedule or cancel the reminder depending on the due date
        task.run {
            val dueDate = dueDate
            if (dueDate != null) {
                reminderInteractor.scheduleAt(taskId, dueDate)
            } else {
                reminderInteractor.cancel(taskId)
            }
        }

        // Overwritten tasks get the same reminder handling as the saved task: scheduled with a due
        // date, cancelled without one.
        overwrittenTasks.forEach { it ->
            it.run {
                val dueDate = dueDate
                if (dueDate != null) {
                    reminderInteractor.scheduleAt(taskId, dueDate)
                } else {
                    reminderInteractor.cancel(taskId)
                }
            }
        }
    }
}
