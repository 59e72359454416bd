/*
 * Declares the task list queries the repository uses, while insert, insertAll and delete come from
 * AsyncCrud. Updates match one list by id and change nothing when no row matches.
 */
package tasklist.data

import androidx.room.Dao
import androidx.room.Query
import app.di.core.AsyncCrud
import kotlinx.coroutines.flow.Flow

@Dao
interface TaskListDao : AsyncCrud<TaskList> {

    @Query("UPDATE TaskList SET isArchived = :isArchived WHERE id = :taskListId")
    suspend fun setArchived(taskListId: String, isArchived: Boolean)

    @Query("SELECT * FROM TaskList WHERE id = :taskListId")
    suspend fun getTaskList(taskListId: String):TaskList?

    @Query("UPDATE TaskList SET name = :name WHERE id = :taskListId")
    suspend fun renameTaskList(taskListId: String, name: String)

    /**
     * Despite its name, this Flow emits only non-archived lists and emits again whenever Room sees
     * the table change.
     */
    @Query("SELECT * FROM TaskList WHERE isArchived = 0")
    fun getAllTaskListFlow(): Flow<List<TaskList>>

    @Query("UPDATE TaskList SET sortBy = :sortBy WHERE id = :taskListId")
    suspend fun setSortBy(taskListId: String, sortBy:Int)

    @Query("UPDATE TaskList SET isReverseSorted = :isReverseSorted WHERE id = :taskListId")
    suspend fun setReverseSorted(taskListId: String, isReverseSorted: Boolean)

    @Query("SELECT * FROM TaskList WHERE isArchived = 0")
    suspend fun getNotArchivedTaskLists():List<TaskList>

    /**
     * Counts archived lists too, so new orders keep growing past them.
     */
    @Query("SELECT COUNT(*) FROM TaskList")
    suspend fun countTaskLists(): Int
}
