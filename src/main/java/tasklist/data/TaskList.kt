/*
 * Room entity for one task list, keyed by taskListId; order ranks lists, sortBy and
 * isReverseSorted hold its sort setting, and Serializable allows Java serialization.
 */
package tasklist.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "TaskList")
data class TaskList(
    @PrimaryKey
    @JvmField
    val taskListId: String,
    @JvmField
    val taskListName: String,
    @JvmField
    val order: Int,
    @JvmField
    val sortBy: Int = 0,
    @JvmField
    val isReverseSorted: Boolean = false,
    @JvmField
    val isArchived: Boolean = false,
) : Serializable
