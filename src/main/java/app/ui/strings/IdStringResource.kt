/*
 * Text given by a resource id, plus an optional argument list.
 */
package app.ui.strings

data class IdStringResource(
    val id: Int,
    val args: List<Any>?,
) : StringResource()
