/*
 * Pairs an error message and a button label with the button's action.
 */
package app.backup

import app.ui.strings.StringResource

data class BackupError(
        val message: StringResource,
        val textBtn: StringResource,
        val action: () -> Unit
)
