/*
 * Handles clicks in the repeat options popup, turning each preset item into a repeat rule on the
 * view model. Daily, monthly and yearly use an interval of 1, and weekdays means every week on
 * Monday through Friday. The custom item fires repeatEvent with the current repeat value instead
 * of changing it.
 */
package app.task.detail

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryDay
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryMonth
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryWeek
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryYear
import com.rentelix.android.todoapp.feature.task.data.repeat.WeekDays

internal class RepeatMenuListener(private val owner: TaskDetailFragment) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        with (owner) {
            when (item.itemId) {
                R.id.task_details_repeat_options_daily ->
                    viewModel.setRepeat(EveryDay(1))
                R.id.task_details_repeat_options_weekdays ->
                    viewModel.setRepeat(EveryWeek(every = 1, weekDays = WeekDays.build(monday = true, tuesday = true, wednesday = true, thursday = true, friday = true)))
                R.id.task_details_repeat_options_monthly ->
                    viewModel.setRepeat(EveryMonth(1))
                R.id.task_details_repeat_options_yearly ->
                    viewModel.setRepeat(EveryYear(1))
                R.id.task_details_repeat_options_custom ->
                    viewModel.repeatEvent.setValue(viewModel.repeatLiveData.value)
            }
            // Returns true for every item, including ids not matched above, so each click counts
            // as consumed.
            return true
        }
    }
}
