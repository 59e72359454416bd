/*
 * A click handler that undoes the most recent command through CommandReceiver, tied to the
 * activity's lifecycle.
 */
package app.main

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.undo.CommandReceiver
import com.rentelix.android.todoapp.MainActivity
import kotlinx.coroutines.launch

class UndoClickListener(
    val activity: MainActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Launched in lifecycleScope, so an unfinished undo is cancelled if the activity is
        // destroyed.
        activity.lifecycleScope.launch {
            CommandReceiver.undoLastCommand()
        }
    }
}
