package tasklist.data

import app.data.firestore2.FirestoreSessionRepository
import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await

class FirestoreTaskListDao internal constructor(
    private val firestoreDao: FirestoreSessionRepository
) : TaskListDao {
    /**
     * Loads and converts every list document, so one malformed document makes the count throw as
     * well.
     */
    override suspend fun countTaskLists(): Int {
        return getNotArchivedTaskLists().size
    }

    override suspend fun delete(list: TaskList) {
        firestoreDao.deleteDocument(documentPath(list.taskListId))
        // The list's tasks go with it, as the local database's foreign key cascades the delete.
        val tasks = firestoreDao.collectionReference("/tasks").whereEqualTo("listId", list.taskListId).get().await()
        firestoreDao.deleteDocuments("/tasks", tasks.map { it.id })
    }

    override suspend fun getNotArchivedTaskLists(): List<TaskList> {
        return firestoreDao
            .getCollection("/lists")
            .map { toTaskList(it) }
            .sortedBy { it.order }
    }

    /**
     * Returns null when no document exists; takeIf drops such a snapshot before toTaskList's casts
     * would fail on its null fields.
     */
    override suspend fun getTaskList(id: String): TaskList? {
        return firestoreDao
            .documentReference(documentPath(id))
            .get()
            .await()
            ?.takeIf { it.exists() }
            ?.let { toTaskList(it) }
    }

    override suspend fun renameTaskList(id: String, name: String) {
        updateField(id, "name" to name)
    }

    override suspend fun insertAll(taskLists: List<TaskList>) {
        replaceAllLists(taskLists)
    }

    override suspend fun insert(list: TaskList) {
        firestoreDao.setDocument(documentPath(list.taskListId), toDocumentFields(list))
    }

    /**
     * Each collection snapshot is converted and re-sorted; flowOn runs that mapping and the
     * upstream collection on IO, while collectors receive lists on their own context.
     */
    override fun getAllTaskListFlow(): Flow<List<TaskList>> {
        return firestoreDao
            .observeCollection("/lists")
            .map { documents -> documents.map { toTaskList(it) } }
            .map { lists -> lists.sortedBy { it.order } }
            .flowOn(Dispatchers.IO)
    }

    override suspend fun setArchived(id: String, arc: Boolean) {
        updateField(id, "archived" to arc)
    }

    override suspend fun setSortBy(id: String, sortBy: Int) {
        updateField(id, "sortBy" to sortBy)
    }

    override suspend fun setReverseSorted(id: String, isReverseSorted: Boolean) {
        updateField(id, "isReverseSorted" to isReverseSorted)
    }

    /**
     * The pair's first element is the stored field name and must match toTaskList's keys, for
     * example "archived" for isArchived.
     */
    private suspend fun updateField(id: String, field: Pair<String, Any>) {
        firestoreDao.updateField(documentPath(id), field)
    }

    /**
     * A list with id "a1" becomes ("a1", its five-field map), and the whole batch goes to "/lists"
     * in one setDocuments call.
     */
    private suspend fun replaceAllLists(lists: List<TaskList>) {
        val list = lists.map { list ->
            list.taskListId to toDocumentFields(list)
        }
        firestoreDao.setDocuments("/lists", list)
    }

    private fun toDocumentFields(taskList: TaskList) =
        mapOf(
            "name" to taskList.taskListName,
            "order" to taskList.order,
            "sortBy" to taskList.sortBy,
            "isReverseSorted" to taskList.isReverseSorted,
            "archived" to taskList.isArchived
        )

    /**
     * Numbers are read through Number because Firestore returns whole numbers as Long; a missing
     * or wrongly typed field fails its cast.
     */
    private fun toTaskList(document: DocumentSnapshot): TaskList =
        TaskList(
            taskListId = document.id,
            taskListName = document.get("name") as String,
            order = (document.get("order") as Number).toInt(),
            sortBy = (document.get("sortBy") as Number).toInt(),
            isReverseSorted = document.get("isReverseSorted") as Boolean,
            isArchived = document.get("archived") as Boolean
        )

    /**
     * The id is appended as is, so "a1" gives "/lists/a1".
     */
    private fun documentPath(id: String) = "/lists/$id"
}
