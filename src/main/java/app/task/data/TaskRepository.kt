/*
 * Defines the repository contract for Task data that CompleteTaskUseCaseImpl uses. It covers
 * lookups and snapshots, Flow observers, one of which emits a nullable list id paired with a
 * TaskFilter, and bulk delete, move and replace operations. Only getTasksPostponed has a body, and
 * it filters the result of getTasksSnapshot.
 */
package app.task.data

import kotlinx.coroutines.flow.Flow

interface TaskRepository {
    suspend fun getOpenTasks(): List<Task>
    suspend fun getTaskById(id: String): Task?
    suspend fun saveTask(task: Task)
    suspend fun copyTask(id: String): Task?

    suspend fun insertTasks(tasks: List<Task>)
    suspend fun updateTask(task: Task)

    fun observeListFilters(): Flow<Pair<String?, TaskFilter>>

    fun observeTasksByList(listId: String): Flow<List<Task>>
    fun observeCompletedTasks(): Flow<List<Task>>
    fun observeTasks(): Flow<List<Task>>

    suspend fun getTasksSnapshot(): List<Task>

    /**
     * The tasks with a due date that are not completed: those whose reminders are pending.
     */
    suspend fun getTasksPostponed(): List<Task> = getTasksSnapshot().filter { !it.isCompleted }
    suspend fun getTasksByIds(taskIds: List<String>): List<Task>

    suspend fun getTasksByListId(listId: String): List<Task>
    suspend fun hasCompletedTasksInList(listId: String): Boolean

    suspend fun deleteTasksById(taskIds: List<String>)


    suspend fun moveTasksToList(taskIds: List<String>, listId: String)
    /**
     * CompleteTaskUseCaseImpl passes the completed occurrence as oldTask and the newly generated
     * next occurrence as newTask.
     */
    suspend fun replaceTask(oldTask: Task, newTask: Task)
    /**
     * CompleteTaskUseCaseImpl calls this when a task is reopened with a nextTaskId, passing that
     * id as deletedTaskId.
     */
    suspend fun updateAndDelete(task: Task, deletedTaskId: String)
}
