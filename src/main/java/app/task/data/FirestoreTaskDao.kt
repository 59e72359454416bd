/*
 * Stores each task as a document in the Firestore collection at "/tasks", using the task's taskId
 * as the document ID. Writes turn a Task into a field map with toMap and pass it to the session
 * repository. Reads either take the first emission of the observed collection or fetch single
 * documents, then rebuild each Task with toTask. Most filtering by completion or due date happens
 * in memory after the whole collection is loaded. Only observeTasksByList filters in the Firestore
 * query. toMap and toTask must use the same field keys from the companion object.
 */
package app.task.data

import app.DataUtils.toRepeat
import app.data.firestore2.FirestoreSessionRepository
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.gson.Gson
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryWeek
import com.rentelix.android.todoapp.feature.task.data.repeat.Repeat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await

class FirestoreTaskDao internal constructor(private val firestoreDao: FirestoreSessionRepository) : TaskDao {

    override suspend fun deleteTasks(tasks: List<Task>) {
        // Only document IDs are passed, relative to the tasks collection path.
        firestoreDao.deleteDocuments(FIRESTORE_TASKS_PATH, tasks.map { it.taskId })
    }

    override suspend fun insertTasks(tasks: List<Task>) {
        // Pairs each taskId with its full field map so the repository can write every task under
        // the collection in one call.
        val taskToUpdate = tasks.map { it.taskId to it.toMap() }
        firestoreDao.setDocuments(FIRESTORE_TASKS_PATH, taskToUpdate)
    }

    override suspend fun getAllTasks(): List<Task> {
        // first() suspends until the live collection flow emits once, so the result is a single
        // snapshot of the whole collection.
        return getAllTasksFlow().first()
    }

    /**
     * flowOn(Dispatchers.IO) moves the document-to-Task mapping and the upstream collection work
     * off the caller's dispatcher. A document missing a required field makes toTask throw, which
     * fails the flow.
     */
    fun getAllTasksFlow(): Flow<List<Task>> {
        val collection = firestoreDao.observeCollection(FIRESTORE_TASKS_PATH)
        return collection
            .map { taskList -> taskList.map { it.toTask() } }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Loads every task and counts in memory. For example, three tasks in list "a" with two
     * completed gives 2.
     */
    override suspend fun countCompletedTasksInList(listId: String): Int {
        return getAllTasksFlow()
            .first()
            .filter { it.listId == listId && it.isCompleted() }
            .size
    }

    override suspend fun insertTask(task: Task) {
        // insertTask and updateTask make the same call, so both write the task's full field map.
        firestoreDao.setDocument(getTaskPath(task.taskId), task.toMap())
    }

    override suspend fun deleteTask(task: Task) {
        firestoreDao.deleteDocument(getTaskPath(task.taskId))
    }

    override suspend fun updateTask(task: Task) {
        firestoreDao.setDocument(getTaskPath(task.taskId), task.toMap())
    }

    override suspend fun getOpenTasks(): List<Task> {
        return getAllTasksFlow()
            .first()
            .filter { !it.isCompleted() }
    }

    override suspend fun getTaskById(id: String): Task? {
        // await suspends until the read completes and rethrows its failure. A missing document
        // gives null instead of reaching toTask.
        return firestoreDao
            .documentReference(getTaskPath(id)).get().await()?.takeIf { it.exists() }?.toTask()
    }

    override fun observeCompletedTasks(): Flow<List<Task>> {
        return getAllTasksFlow().map { taskList ->
            taskList.filter { it.isCompleted() }
        }
    }

    override fun observeTasksByList(listId: String): Flow<List<Task>> {
        // The listId filter runs in the Firestore query, unlike the in-memory filters used
        // elsewhere.
        return firestoreDao.observeCollection(FIRESTORE_TASKS_PATH) { c ->
            c.whereEqualTo(TASK_FIELD_LIST_ID, listId)
        }.map { taskList ->
            taskList.map { it.toTask() }
        }.flowOn(Dispatchers.IO)
    }

    override suspend fun getTasksSnapshot(): List<Task> {
        // The !! throws NullPointerException if the repository returns no result. Tasks without a
        // due date are dropped, so five documents with two null dueDate values give three tasks.
        val query = firestoreDao.getCollection(FIRESTORE_TASKS_PATH)!!
        return query.documents.map {
            it.toTask()
        }.filter { task -> task.dueDate != null }
    }

    override suspend fun moveTasksToList(taskIds: List<String>, listId: String) {
        // The same field update is applied to every moved task
        val listIdField = TASK_FIELD_LIST_ID to listId
        // Each id gets its own sequential updateField call, so a failure partway leaves the
        // earlier tasks already moved.
        taskIds.forEach { taskId ->
            firestoreDao.updateField(getTaskPath(taskId), listIdField)
        }
    }

    override suspend fun getTasksByIds(ids: List<String>): List<Task> {
        // Reads one document per id, in order. Missing ids are dropped, so ids [a, b, c] with no b
        // give [a, c].
        return ids.mapNotNull { getTaskById(it) }
    }

    override fun observeTasks(): Flow<List<Task>> = getAllTasksFlow()

    private fun getTaskPath(taskId: String): String {
        // For example, taskId "42" gives "/tasks/42".
        return "$FIRESTORE_TASKS_PATH/$taskId"
    }

    /**
     * Reads back the keys toMap writes. Missing listId, name, creation or update date, or tagIds
     * throws on the cast. Priority is read as Number because Firestore returns integers as Long.
     * The suppression covers the unchecked List<String> cast.
     */
    @Suppress("UNCHECKED_CAST")
    private fun DocumentSnapshot.toTask(): Task {

        return Task(
            taskId = id,
            listId = this[TASK_FIELD_LIST_ID] as String,
            taskName = this[TASK_FIELD_NAME] as String,
            description = this[TASK_FIELD_DESCRIPTION] as String?,
            creationDate = (this[TASK_FIELD_CREATING_DATE] as Timestamp).toDate(),
            completionDate = (this[TASK_FIELD_COMPLETING_DATE] as Timestamp?)?.toDate(),
            updateDate = (this[TASK_FIELD_UPDATING_DATE] as Timestamp).toDate(),
            dueDate = (this[TASK_FIELD_DUE_DATE] as Timestamp?)?.toDate(),
            // The stored repeat map is converted back through its JSON form
            repeat = (this[TASK_FIELD_REPEAT] as Map<*, *>?)?.let { Gson().toJson(it).toRepeat() },
            tagIds = this[TASK_FIELD_TAG_IDS] as List<String>,
            priority = (this[TASK_FIELD_PRIORITY] as Number?)?.toInt(),
            parentTaskId = this[TASK_FIELD_PARENT_TASK_ID] as String?,
        )
    }

    private fun Task.toMap(): Map<String, Any?> {
        // Every Repeat stores every and type. week_days is added only for EveryWeek. toTask turns
        // this map into JSON with Gson and passes it to toRepeat.
        val repeatMap = repeat?.let { taskRepeat ->
            mutableMapOf<String, Any?>(
                REPEAT_FIELD_EVERY to taskRepeat.every,
                REPEAT_FIELD_TYPE to taskRepeat.type,
            ).apply {
                if (taskRepeat is EveryWeek) {
                    put(REPEAT_FIELD_WEEK_DAYS, taskRepeat.weekDays.weekDays)
                }
            }
        }
        // Nullable fields are kept as explicit null values, so every written map has the same eleven
        // keys.
        return mapOf(
            TASK_FIELD_NAME to taskName,
            TASK_FIELD_LIST_ID to listId,
            TASK_FIELD_CREATING_DATE to Timestamp(creationDate),
            TASK_FIELD_DESCRIPTION to description,
            TASK_FIELD_COMPLETING_DATE to completionDate?.let { Timestamp(it) },
            TASK_FIELD_UPDATING_DATE to Timestamp(updateDate),
            TASK_FIELD_DUE_DATE to dueDate?.let { Timestamp(it) },
            TASK_FIELD_REPEAT to repeatMap,
            TASK_FIELD_TAG_IDS to tagIds,
            TASK_FIELD_PRIORITY to priority,
            TASK_FIELD_PARENT_TASK_ID to parentTaskId,
        )
    }

    private companion object {
        /**
         * Starts with a slash. getTaskPath appends "/" and the task id.
         */
        const val FIRESTORE_TASKS_PATH = "/tasks"

        /**
         * toMap writes these keys and toTask reads them, so renaming one stops existing documents
         * from being read.
         */
        const val TASK_FIELD_NAME = "name"
        const val TASK_FIELD_LIST_ID = "listId"
        const val TASK_FIELD_CREATING_DATE = "creatingDate"
        const val TASK_FIELD_DESCRIPTION = "description"
        const val TASK_FIELD_COMPLETING_DATE = "completingDate"
        const val TASK_FIELD_UPDATING_DATE = "updatingDate"
        const val TASK_FIELD_DUE_DATE = "dueDate"
        const val TASK_FIELD_REPEAT = "repeat"
        const val TASK_FIELD_TAG_IDS = "tagIds"
        const val TASK_FIELD_PRIORITY = "priority"
        const val TASK_FIELD_PARENT_TASK_ID = "parentTaskId"

        /**
         * Keys inside the nested repeat map, not top-level task fields.
         */
        const val REPEAT_FIELD_EVERY = "every"
        const val REPEAT_FIELD_TYPE = "type"
        const val REPEAT_FIELD_WEEK_DAYS = "week_days"
    }

}
