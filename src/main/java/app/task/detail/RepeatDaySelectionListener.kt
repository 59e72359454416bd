/*
 * Shows the weekday picker only while the repeat type spinner is at position 1. When the picker
 * appears with no days chosen, Monday is preselected, so a weekly repeat starts with at least one
 * day.
 */
package app.task.detail

import android.view.View
import android.widget.AdapterView
import ca.antonious.materialdaypicker.MaterialDayPicker
import com.rentelix.android.todoapp.feature.task.data.repeat.Repeat

class RepeatDaySelectionListener(host: TaskDetailFragment.RepeatHost, repeat: Repeat?, private val dayPicker: MaterialDayPicker) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Position 1 is the weekly entry, the same one RepeatDialogClickListener maps to
        // EveryWeek.
        val isWeek = position == 1

        dayPicker.visibility = if (isWeek) View.VISIBLE else View.GONE

        if (isWeek && dayPicker.selectedDays.isEmpty())
            dayPicker.selectedDays = listOf(MaterialDayPicker.Weekday.MONDAY)
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}
}
