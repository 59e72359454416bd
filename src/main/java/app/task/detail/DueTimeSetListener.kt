/*
 * Writes the time chosen in a TimePickerDialog into the view model's due value and keeps the year,
 * month and day of the current due value; it does nothing while due is null.
 */
package app.task.detail

import android.app.TimePickerDialog
import android.widget.TimePicker
import app.ui.strings.getDateParts
import java.util.Calendar

class DueTimeSetListener(private val owner: TaskDetailFragment.TaskDetailTimeHost) : TimePickerDialog.OnTimeSetListener {

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        owner.fragment.viewModel.due.value?.let {
            val dateElements = getDateParts(it)
            // Seconds and milliseconds are not set, so they come from the current clock.
            owner.fragment.viewModel.due.value = Calendar.getInstance().apply { set(dateElements[0], dateElements[1], dateElements[2], hourOfDay, minute) }.time
        }
    }
}
