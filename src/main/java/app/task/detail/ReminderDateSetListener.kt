/*
 * Handles date and time entry in two steps. After a date is picked, a time picker opens preset to
 * the reminder's hour and minute, and the chosen date and time together become the view model's
 * due value. Seconds come from the current clock.
 */
package app.task.detail

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.widget.DatePicker
import app.ui.strings.showTimePicker
import java.util.Calendar

class ReminderDateSetListener(private val owner: ConfirmDialogObserver, private val context: Context, private val reminder: ReminderUiModel) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        context.showTimePicker(reminder.hour, reminder.minute, TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
            owner.fragment.viewModel.due.value = Calendar.getInstance().apply { set(year, month, dayOfMonth, hourOfDay, minute) }.time
        })
    }
}
