package app.main

import android.database.sqlite.SQLiteFullException
import app.ui.strings.showToast
import com.rentelix.android.todoapp.App
import com.rentelix.android.todoapp.R

/**
 * Installed as the thread's crash handler, wrapping the handler that was active before.
 */
class DiskFullExceptionHandler(
    val app: App,
    val defaultHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    // A full database is reported to the user; every other crash goes to the previous handler.
    override fun uncaughtException(thread: Thread?, e: Throwable?) {
        if (e is SQLiteFullException) {
            // The disk-full error is consumed here, so the previous handler never sees it.
            app.showToast(R.string.error_not_enough_disk_space)
        } else {
            // With no previous handler, every other crash is dropped here and not rethrown.
            defaultHandler?.uncaughtException(thread, e)
        }
    }
}
