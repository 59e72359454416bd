/*
 * Immutable row model for one task with display values already resolved: texts, completion flags,
 * optional reminder date, icon and colors, tags and subtask flag.
 */
package app.tasklist.actions

import app.injection.data.Tag
import java.util.Date

data class TaskListItem(
    val id: String,
    val name: String,
    val isCompleted: Boolean,
    val isCompleteCheckVisible: Boolean,
    val strikeThroughForCompleted: Boolean,
    val description: String?,
    val reminderDate: Date?,
    val reminderIcon: Int?,
    val taskListName: String?,
    val isTaskListArchived: Boolean,
    val reminderColor: Int?,
    val priorityColor: Int?,
    val tags: List<Tag>,
    val isSubTask: Boolean
) : ListItem()
