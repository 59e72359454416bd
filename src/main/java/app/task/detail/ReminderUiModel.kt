/*
 * Value holder for a reminder's date and time parts, compared by value.
 */
package app.task.detail

data class ReminderUiModel(val year: Int, val month: Int, val day: Int, val hour: Int, val minute: Int)
