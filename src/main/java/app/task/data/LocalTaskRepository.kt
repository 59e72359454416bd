/*
 * Implements TaskRepository by forwarding each read and write to a task DAO that is picked at
 * every access: the Firestore one once the provider reports migration, otherwise the local
 * database's. Write methods call the DAO first and, once it returns, push one (task id,
 * TaskFilter) pair per affected task into a shared channel. observeListFilters exposes that
 * channel to a single collector. Reads return the DAO results unchanged.
 */
package app.task.data

import android.content.Context
import app.di.core.DbProvider
import app.ui.strings.generateUuid
import com.rentelix.android.todoapp.R
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import timber.log.Timber
import java.util.Date

class LocalTaskRepository(
    private val context: Context,
    private val dbWrapper: DbProvider,
) : TaskRepository {
    /**
     * If the DAO call throws, the also block is skipped and nothing is emitted. Otherwise the
     * updated id is sent tagged Overdue, and then the deleted id is sent tagged All.
     */
    override suspend fun updateAndDelete(
        task: Task,
        deletedTaskId: String,
    ) = taskDao.updateAndDelete(task, deletedTaskId).also {
        changes.send(task.taskId to TaskFilter.Overdue)
        changes.send(deletedTaskId to TaskFilter.All)
    }

    override suspend fun updateTask(task: Task) =
        taskDao.updateTask(task).also {
            changes.send(task.taskId to TaskFilter.Overdue)
        }

    override suspend fun getOpenTasks() = taskDao.getOpenTasks()

    override suspend fun getTaskById(id: String): Task? {
        Timber.d("get task[id: $id]")
        return taskDao.getTaskById(id)
    }

    override fun observeCompletedTasks(): Flow<List<Task>> = taskDao.observeCompletedTasks()

    override fun observeTasks(): Flow<List<Task>> = taskDao.observeTasks()

    override suspend fun replaceTask(
        oldTask: Task,
        newTask: Task,
    ) = taskDao.updateAndInsert(oldTask, newTask).also {
        // The old id is sent tagged Overdue before the new id is sent tagged Active.
        changes.send(oldTask.taskId to TaskFilter.Overdue)
        changes.send(newTask.taskId to TaskFilter.Active)
    }

    override suspend fun getTasksSnapshot() = taskDao.getTasksSnapshot()

    override fun observeTasksByList(listId: String): Flow<List<Task>> = taskDao.observeTasksByList(listId)

    override suspend fun moveTasksToList(
        taskIds: List<String>,
        listId: String,
    ) = taskDao.moveTasksToList(taskIds, listId).also {
        // Each moved id is sent tagged Completed, one send per id. An empty list sends nothing.
        taskIds.forEach { tid ->
            changes.send(tid to TaskFilter.Completed)
        }
    }

    override suspend fun getTasksByIds(taskIds: List<String>) = taskDao.getTasksByIds(taskIds)

    /**
     * The filtering happens in memory over all tasks, so children in any state are returned.
     */
    override suspend fun getTasksByListId(parentTaskId: String) =
        taskDao.getAllTasks().filter { it.parentTaskId == parentTaskId }

    /**
     * Any non-zero count, such as 3, gives true. Only 0 gives false.
     */
    override suspend fun hasCompletedTasksInList(listId: String) = taskDao.countCompletedTasksInList(listId) != 0

    override suspend fun saveTask(task: Task) =
        taskDao.insertTask(task).also {
            changes.send(task.taskId to TaskFilter.Active)
        }

    override suspend fun copyTask(id: String) =
        requireNotNull(getTaskById(id)).let { task ->
            val string = context.getString(R.string.task_detail_copy_additional)
            // With resource text X and the name "Buy milk", the copy gets a fresh id, the name
            // "[X]: Buy milk" and the current time. saveTask then stores it and emits its id as
            // Active. If no task has the given id, requireNotNull throws before anything is saved.
            task.copy(
                taskId = generateUuid(),
                taskName = "[$string]: ${task.taskName}",
                creationDate = Date(),
            ).also { saveTask(it) }
        }

    // Deletion only needs the primary key, so placeholder tasks carry the ids.
    override suspend fun deleteTasksById(taskIds: List<String>) =
        taskDao
            .deleteTasks(
                taskIds.map {
                    Task(
                        taskId = it,
                        listId = "",
                        taskName = "",
                        creationDate = Date(),
                    )
                },
            ).also {
                // Every deleted id is sent tagged All, and only after the DAO delete returns.
                taskIds.forEach { tid ->
                    changes.send(tid to TaskFilter.All)
                }
            }

    override suspend fun insertTasks(tasks: List<Task>) =
        taskDao.insertTasks(tasks).also {
            tasks.forEach { t ->
                changes.send(t.taskId to TaskFilter.Active)
            }
        }

    /**
     * The channel keeps the latest pairs and drops the oldest when full, so a send never waits for
     * a collector. consumeAsFlow allows only one collection; a second collector fails.
     */
    private val changes = Channel<Pair<String, TaskFilter>>(64, BufferOverflow.DROP_OLDEST)
    override fun observeListFilters(): Flow<Pair<String, TaskFilter>> = changes.consumeAsFlow()

    /**
     * The getter runs on every use. Once isMigrated turns true, later calls go to the Firestore
     * DAO without rebuilding this repository.
     */
    private val taskDao: TaskDao
        get() =
            dbWrapper.let { wrapper ->
                if (wrapper.isMigrated()) {
                    wrapper.firestoreTaskDao
                } else {
                    wrapper.requireDb().taskDao()
                }
            }
}
