/*
 * Writes the date chosen in a DatePickerDialog into the view model's due value and keeps the hour
 * and minute of the current due value; it does nothing while due is null.
 */
package app.task.detail

import android.app.DatePickerDialog
import android.widget.DatePicker
import app.ui.strings.getDateParts
import java.util.Calendar

class DueDateSetListener(private val owner: TaskDetailFragment.TaskDetailDateHost) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        owner.fragment.viewModel.due.value?.let {
            val dateElements = getDateParts(it)
            // Seconds and milliseconds are not set, so they come from the current clock.
            owner.fragment.viewModel.due.value = Calendar.getInstance().apply { set(year, month, dayOfMonth, dateElements[3], dateElements[4]) }.time
        }
    }
}
