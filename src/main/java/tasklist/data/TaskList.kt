package tasklist.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * New lists take the current row count as their order value.
 */
@Entity(tableName = "TaskList")
data class TaskList(
    @PrimaryKey
    val id: String,
    val name: String,
    val order: Int,
    val sortBy: Int = 0,
    val isReverseSorted: Boolean = false,
    val isArchived: Boolean = false,
) : Serializable
