/*
 * Holds a banner message with a required positive button and an optional negative one.
 */
package app.task.main

import app.ui.strings.StringResource

data class Banner(
    val message: StringResource,
    val positiveBtn: Button,
    val negativeBtn: Button? = null,
)
