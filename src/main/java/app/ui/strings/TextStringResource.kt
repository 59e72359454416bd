/*
 * Holds literal text directly instead of a resource id.
 */
package app.ui.strings

data class TextStringResource(
    val text: String,
) : StringResource()
