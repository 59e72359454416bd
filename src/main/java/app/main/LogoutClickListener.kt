/*
 * A dialog button handler that, on any button, logs the user out, records it in analytics, and
 * then makes login the new root screen.
 */
package app.main

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import com.rentelix.android.todoapp.MainActivity
import kotlinx.coroutines.launch

class LogoutClickListener(
    val activity: MainActivity
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Launched in lifecycleScope, so the work is cancelled if the activity is destroyed before
        // it finishes.
        activity.lifecycleScope.launch {
            activity.loginInteractor.logout()
            activity.analytics.logout()

            activity.router.newRootScreen("LOGIN")
        }
    }
}
