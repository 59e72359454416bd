package app.task.data

import android.os.Bundle
import app.DataUtils.toJson
import app.DataUtils.toRepeat
import java.util.Date

/*
 * The task states and the task bundle that the screens, the widget and the reminders read, written
 * once for every spelling in use. A task is completed when it has a completion date and is a
 * sub-task when it has a parent task.
 */

val Task.isCompleted: Boolean
    get() = completionDate != null

@JvmName("isCompletedTask")
fun Task.isCompleted(): Boolean = isCompleted

@JvmName("isTaskCompleted")
fun isCompleted(task: Task): Boolean = task.isCompleted

val Task.isComplete: Boolean
    get() = isCompleted

val Task.isSubtask: Boolean
    get() = parentTaskId != null

@JvmName("isSubtaskTask")
fun Task.isSubtask(): Boolean = isSubtask

val Task.isSubTask: Boolean
    get() = isSubtask

val Task.hasChildren: Boolean
    get() = isSubtask

private const val KEY_TASK_ID = "taskId"
private const val KEY_LIST_ID = "listId"
private const val KEY_TASK_NAME = "taskName"
private const val KEY_CREATION_DATE = "creationDate"
private const val KEY_DESCRIPTION = "description"
private const val KEY_COMPLETION_DATE = "completionDate"
private const val KEY_UPDATE_DATE = "updateDate"
private const val KEY_DUE_DATE = "dueDate"
private const val KEY_REPEAT = "repeat"
private const val KEY_TAG_IDS = "tagIds"
private const val KEY_PRIORITY = "priority"
private const val KEY_PARENT_TASK_ID = "parentTaskId"

/**
 * Every field goes into the bundle; dates as epoch millis and the repeat as its JSON text. A field
 * that is null is left out, and toTask reads a missing key back as null.
 */
fun Task.toBundle(): Bundle = Bundle().apply {
    putString(KEY_TASK_ID, taskId)
    putString(KEY_LIST_ID, listId)
    putString(KEY_TASK_NAME, taskName)
    putLong(KEY_CREATION_DATE, creationDate.time)
    description?.let { putString(KEY_DESCRIPTION, it) }
    completionDate?.let { putLong(KEY_COMPLETION_DATE, it.time) }
    putLong(KEY_UPDATE_DATE, updateDate.time)
    dueDate?.let { putLong(KEY_DUE_DATE, it.time) }
    repeat?.let { putString(KEY_REPEAT, it.toJson()) }
    putStringArrayList(KEY_TAG_IDS, ArrayList(tagIds))
    priority?.let { putInt(KEY_PRIORITY, it) }
    parentTaskId?.let { putString(KEY_PARENT_TASK_ID, it) }
}

/** The bundle the widget puts into its intents: the same as toBundle. */
fun Task.serializeTask(): Bundle = toBundle()

fun Bundle.toTask(): Task = Task(
    taskId = getString(KEY_TASK_ID)!!,
    listId = getString(KEY_LIST_ID)!!,
    taskName = getString(KEY_TASK_NAME)!!,
    creationDate = Date(getLong(KEY_CREATION_DATE)),
    description = getString(KEY_DESCRIPTION),
    completionDate = getDate(KEY_COMPLETION_DATE),
    updateDate = Date(getLong(KEY_UPDATE_DATE)),
    dueDate = getDate(KEY_DUE_DATE),
    repeat = getString(KEY_REPEAT).toRepeat(),
    tagIds = getStringArrayList(KEY_TAG_IDS).orEmpty(),
    priority = if (containsKey(KEY_PRIORITY)) getInt(KEY_PRIORITY) else null,
    parentTaskId = getString(KEY_PARENT_TASK_ID),
)

private fun Bundle.getDate(key: String): Date? = if (containsKey(key)) Date(getLong(key)) else null
