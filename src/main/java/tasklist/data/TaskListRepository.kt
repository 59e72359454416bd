package tasklist.data

import kotlinx.coroutines.flow.Flow

interface TaskListRepository {

    suspend fun setArchived(taskListId:String, isArchived:Boolean)

    suspend fun getTaskList(taskListId: String): TaskList?

    suspend fun renameTaskList(taskListId: String, name: String)

    /**
     * Callers pass only the name; the implementation picks the id and order.
     */
    suspend fun createTaskList(name:String)

    /**
     * Writes whole rows, not single fields.
     */
    suspend fun updateTaskLists(taskListList:List<TaskList>)

    fun getAllTaskListFlow(): Flow<List<TaskList>>

    suspend fun setSortBy(taskListId: String, sortBy: Int)

    /**
     * One-shot read; use getTaskListWithoutArchivedFlow to follow later changes.
     */
    suspend fun getNotArchivedTaskLists(): List<TaskList>

    fun getTaskListWithoutArchivedFlow(): Flow<List<TaskList>>

    fun getChanges(): Flow<Pair<String, Any>>

    suspend fun deleteTaskList(taskListId: String)

    suspend fun setReverseSorted(taskListId: String, isReverseSorted:Boolean)

    /**
     * The first list in order that is not archived, e.g. for a widget whose list is gone; null with none.
     */
    suspend fun getDefaultTaskList(): TaskList?
}
