/*
 * Pairs a button label with an optional click action; a null action leaves nothing to run.
 */
package app.task.main

import app.ui.strings.StringResource

data class Button(
    val text: StringResource,
    val action: (() -> Unit)?,
)
