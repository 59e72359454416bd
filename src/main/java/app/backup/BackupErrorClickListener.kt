/*
 * Snackbar action listener that runs the BackupError's action on every click.
 */
package app.backup

import android.view.View

internal class BackupErrorClickListener(
    observer: Any?, _btnText: String, private val _error: BackupError)
    : View.OnClickListener {

    override fun onClick(view: View) = _error.action.invoke()

}
