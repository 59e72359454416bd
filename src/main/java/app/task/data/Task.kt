package app.task.data

import com.rentelix.android.todoapp.feature.task.data.repeat.Repeat

import java.util.Date

/**
 * A null completionDate marks an open task; updateDate defaults to creationDate when not given.
 */
data class Task(
    @JvmField val taskId: String,
    @JvmField val listId: String,
    @JvmField val taskName: String,
    @JvmField val creationDate: Date,

    @JvmField val description: String? = null,

    // task completed date
    @JvmField val completionDate: Date? = null,

    @JvmField val updateDate: Date = creationDate,

    @JvmField val dueDate: Date? = null,
    @JvmField val repeat: Repeat? = null,

    @JvmField val tagIds: List<String> = emptyList(),
    @JvmField val priority: Int? = null,
    @JvmField val parentTaskId: String? = null,
)
