package app.task.detail

import android.content.Context
import androidx.lifecycle.Observer
import app.ui.strings.showDatePicker

class ConfirmDialogObserver(private val main: TaskDetailFragment) : Observer<ReminderUiModel> {

    /**
     * The fragment, for the date listener this observer hands on to.
     */
    val fragment: TaskDetailFragment
        get() = main

    /**
     * Opens a date picker at the model's year, month and day. It does nothing once the fragment is
     * detached.
     */
    override fun onChanged(ui: ReminderUiModel) {
        val context: Context = main.context ?: return
        context.showDatePicker(ui.year, ui.month, ui.day, ReminderDateSetListener(this, context, ui))
    }
}
