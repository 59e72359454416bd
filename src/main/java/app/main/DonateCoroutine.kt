/*
 * Runs the donation purchase through the activity's license interactor. Any failure other than
 * cancellation is logged and shown as a toast, and DonateCoroutine simply wraps this call in an
 * object.
 */
package app.main

import app.ui.strings.showToast
import com.rentelix.android.todoapp.MainActivity
import com.rentelix.android.todoapp.R
import java.util.concurrent.CancellationException
import timber.log.Timber

suspend fun donate(activity: MainActivity) {
    try {
        val licenseInteractor = activity.licenseInteractor
        licenseInteractor.donate()
    } catch (e: Exception) {
        // Cancellation ends quietly, with no log and no toast.
        if (e is CancellationException) return

        Timber.e(e)

        // Cancelling the previous toast first keeps repeated failures from stacking messages.
        activity.toast?.cancel()
        activity.toast = activity.showToast(R.string.purchase_common_error_hint)
        activity.toast?.show()
    }
}

/**
 * The donation as NavigationFragment starts it: DonateCoroutine(activity).run().
 */
class DonateCoroutine(private val activity: MainActivity) {
    suspend fun run() = donate(activity)
}
