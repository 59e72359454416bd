/*
 * Builds a Repeat from the repeat dialog's inputs and passes it to the view model when the user
 * confirms. The spinner position selects the type: 0 is daily, 1 is weekly on the picked days, 2
 * is monthly and 3 is yearly. Each type takes the typed interval. A blank interval, or a weekly
 * choice with no days picked, returns early and leaves the current repeat unchanged.
 */
package app.task.detail

import android.content.DialogInterface
import android.widget.EditText
import android.widget.Spinner
import ca.antonious.materialdaypicker.MaterialDayPicker
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryDay
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryMonth
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryWeek
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryYear
import com.rentelix.android.todoapp.feature.task.data.repeat.Repeat
import com.rentelix.android.todoapp.feature.task.data.repeat.WeekDays

class RepeatDialogClickListener(private val owner: TaskDetailFragment.RepeatHost,
                                private val intervalInput: EditText,
                                private val typeSpinner: Spinner,
                                private val dayPicker: MaterialDayPicker) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {

        // Do not create empty repeats
        if (intervalInput.text.isNullOrBlank())
            return

        // Only blank text is screened out above. Text such as "3" gives an interval of 3, but text
        // that is not digits, or a number beyond the Int range, makes toInt throw
        // NumberFormatException.
        val interval = intervalInput.text.toString().toInt()

        val repeat: Repeat = when (typeSpinner.selectedItemPosition) {
            0 -> EveryDay(interval)

            1 -> {
                // Check that at least one day is selected
                val days = dayPicker.selectedDays
                if (days.isEmpty()) return

                // Each flag records whether that weekday is selected, in Sunday to Saturday order.
                // For example, picking Monday and Friday makes only the second and sixth arguments
                // true.
                val weekDays = WeekDays.build(
                        days.contains(MaterialDayPicker.Weekday.SUNDAY),
                        days.contains(MaterialDayPicker.Weekday.MONDAY),
                        days.contains(MaterialDayPicker.Weekday.TUESDAY),
                        days.contains(MaterialDayPicker.Weekday.WEDNESDAY),
                        days.contains(MaterialDayPicker.Weekday.THURSDAY),
                        days.contains(MaterialDayPicker.Weekday.FRIDAY),
                        days.contains(MaterialDayPicker.Weekday.SATURDAY)
                )
                EveryWeek(interval, weekDays)
            }

            2 -> EveryMonth(interval)

            3 -> EveryYear(interval)

            else -> {
                // Any other position throws, including -1 when the spinner has no selection.
                throw IllegalStateException("")
            }
        }

        owner.fragment.viewModel.setRepeat(repeat)
    }
}
