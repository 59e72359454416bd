/*
 * Asks the host activity to rebuild its options menu each time a watched flag changes, so
 * onPrepareOptionsMenu rereads the delete and complete visibility.
 */
package app.task.detail

import androidx.lifecycle.Observer

class InvalidateMenuObserver(val num: Int, val main: TaskDetailFragment) : Observer<Boolean?> {

    override fun onChanged(t: Boolean?) {
        when (num) {
            0 -> main.activity?.invalidateOptionsMenu()
            1 -> main.activity?.invalidateOptionsMenu()
            else -> throw NullPointerException()
        }
    }
}
