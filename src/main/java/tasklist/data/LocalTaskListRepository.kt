/*
 * Implements TaskListRepository by forwarding each call to a TaskListDao that getTaskListDao picks
 * anew on every call: the Firestore DAO once the provider reports migration, otherwise the Room
 * DAO. Some methods add work on top. createTaskList derives the new list's order from the current
 * count, the non-archived reads filter again in memory, and getDefaultTaskList picks the lowest
 * order.
 */
package tasklist.data

import app.di.core.DbProvider
import app.ui.strings.generateUuid
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LocalTaskListRepository(
    private val dbWrapper: DbProvider
): TaskListRepository {

    /**
     * Feeds getChanges; consumeAsFlow allows only one collector, and a second collection throws.
     */
    private val changes = Channel<Pair<String,Any>>()

    override suspend fun setArchived(taskListId: String, isArchived: Boolean) {
        getTaskListDao().setArchived(taskListId, isArchived)
    }

    override suspend fun getTaskList(taskListId: String): TaskList? {
        return getTaskListDao().getTaskList(taskListId)
    }

    override suspend fun renameTaskList(taskListId: String, name: String) {
        getTaskListDao().renameTaskList(taskListId, name)
    }

    override suspend fun createTaskList(name: String) {
        // The new list's order equals the row count, which includes archived lists; with three
        // existing lists the new one gets order 3 and sorts after them.
        val count = getTaskListDao().countTaskLists()
        getTaskListDao().insert(TaskList(generateUuid(), name, count))
    }

    override suspend fun updateTaskLists(taskListList: List<TaskList>) {
        getTaskListDao().insertAll(taskListList)
    }

    override fun getAllTaskListFlow(): Flow<List<TaskList>> {
        return getTaskListDao().getAllTaskListFlow().map {
            it.toList()
        }
    }

    override suspend fun setSortBy(taskListId: String, sortBy: Int) {
        getTaskListDao().setSortBy(taskListId, sortBy)
    }

    override suspend fun getNotArchivedTaskLists(): List<TaskList> {
        return getTaskListDao().getNotArchivedTaskLists().toList().filter {
            it.isArchived == false
        }
    }

    override fun getTaskListWithoutArchivedFlow(): Flow<List<TaskList>> {
        return getTaskListDao().getAllTaskListFlow().map {
            it.toList().filter { taskList ->
                taskList.isArchived == false
            }
        }
    }

    override fun getChanges():Flow<Pair<String,Any>> {
        return changes.consumeAsFlow()
    }

    override suspend fun deleteTaskList(taskListId: String) {
        getTaskListDao().delete(TaskList(taskListId, "",0))
    }

    override suspend fun setReverseSorted(taskListId: String, isReverseSorted: Boolean) {
        getTaskListDao().setReverseSorted(taskListId, isReverseSorted)
    }

    override suspend fun getDefaultTaskList(): TaskList? {
        // Ties on order go to the first list returned, and an empty result gives null.
        return getNotArchivedTaskLists().minByOrNull { it.order }
    }

    fun getTaskListDao():TaskListDao{
        // Checked on every call, so no DAO is kept across a migration.
        return if(dbWrapper.isMigrated()){
            dbWrapper.firestoreTaskListDao
        }else{
            dbWrapper.requireDb().taskListDao()
        }
    }

}
