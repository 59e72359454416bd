/*
 * Declares the storage operations on Task records as suspend functions and as Flow observers for
 * one list, for completed tasks and for all tasks. The two default methods are built from the
 * abstract ones: updateAndInsert calls updateTask and then insertTask, and updateAndDelete calls
 * updateTask before it looks up and deletes the second task.
 */
package app.task.data

import kotlinx.coroutines.flow.Flow

interface TaskDao {
    suspend fun insertTask(task: Task)

    suspend fun updateTask(task: Task)

    suspend fun deleteTask(task: Task)

    suspend fun updateAndInsert(taskToUpdate: Task, taskToInsert: Task) {
        updateTask(taskToUpdate)
        insertTask(taskToInsert)
    }

    suspend fun updateAndDelete(taskToUpdate: Task, taskIdToDelete: String) {
        updateTask(taskToUpdate)
        // An id with no stored task is skipped, so the call still succeeds after the update.
        getTaskById(taskIdToDelete)?.let { deleteTask(it) }
    }


    suspend fun insertTasks(tasks: List<Task>)

    suspend fun deleteTasks(tasks: List<Task>)

    suspend fun getOpenTasks(): List<Task>

    suspend fun getTaskById(id: String): Task?


    fun observeTasksByList(listId: String): Flow<List<Task>>

    fun observeCompletedTasks(): Flow<List<Task>>

    fun observeTasks(): Flow<List<Task>>


    suspend fun getTasksSnapshot(): List<Task>


    suspend fun getTasksByIds(taskIds: List<String>): List<Task>


    suspend fun getAllTasks(): List<Task>


    /**
     * Moves the tasks with the given ids (first argument) to the list (second argument).
     */
    suspend fun moveTasksToList(taskIds: List<String>, listId: String)

    suspend fun countCompletedTasksInList(listId: String): Int

}
