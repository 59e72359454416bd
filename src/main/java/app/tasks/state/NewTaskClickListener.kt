/*
 * On click, hands the host activity a new-task intent carrying the AddTaskAction's date; a null
 * activity ignores the click.
 */
package app.tasks.state

import android.content.Intent
import android.view.View
import com.rentelix.android.todoapp.MainActivity

class NewTaskClickListener(val activity: MainActivity?, val state: EmptyStateAction) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (activity != null) {
            val intent = Intent("MainActivity.ACTION_NEW_TASK")
            // Any action other than AddTaskAction fails this cast.
            intent.putExtra("MainActivity.EXTRA_KEY_TASK_DATE", (state as EmptyStateAction.AddTaskAction).date)
            activity.processIntent(intent)
        }
    }
}
