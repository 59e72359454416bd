/*
 * Plural text given by a resource id and quantity, plus arguments.
 */
package app.ui.strings

data class PluralStringResource(
    val id: Int,
    val quantity: Int,
    val args: List<Any>,
) : StringResource()
