/*
 * Row data for one sub-task; equality across all four fields drives the adapter's diffing.
 */
package app.task.detail

data class SubTaskListItem(val id: String, val name: String, val isCompleted: Boolean, val isParentCompleted: Boolean)
