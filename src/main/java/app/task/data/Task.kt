package app.task.data

import com.rentelix.android.todoapp.feature.task.data.repeat.Repeat

import java.util.Date

/**
 * A null completingDate marks an open task; updatingDate defaults to creatingDate when not given.
 */
data class Task(
    val id: String,
    val listId: String,
    val name: String,
    val creatingDate: Date,

    val description: String? = null,

    // task completed date
    val completingDate: Date? = null,

    val updatingDate: Date = creatingDate,

    val due: Date? = null,
    val repeat: Repeat? = null,

    val tagIds: List<String> = emptyList(),
    val priority: Int? = null,
    val parentTaskId: String? = null,
)
