package app.main

import android.content.Context
import android.widget.TextView
import app.ui.strings.IdStringResource
import app.ui.strings.PluralStringResource
import app.ui.strings.StringResource
import app.ui.strings.TextStringResource

/**
 * A string resource with its format arguments, resolved against a Context only when shown. A
 * null argument is formatted as "null", as String.format does.
 */
fun stringResourceOf(id: Int, vararg args: Any?): StringResource =
    IdStringResource(id, args.map { it ?: "null" })

fun stringResource(id: Int, vararg args: Any?): StringResource = stringResourceOf(id, *args)

fun getString(id: Int, vararg args: Any?): StringResource = stringResourceOf(id, *args)

fun StringResource.resolveString(context: Context): String = when (this) {
    is IdStringResource -> context.getString(id, *(args ?: emptyList()).toTypedArray())
    is PluralStringResource -> context.resources.getQuantityString(id, quantity, *args.toTypedArray())
    is TextStringResource -> text
}

@JvmName("resolveStringOf")
fun resolveString(resource: StringResource, context: Context): String = resource.resolveString(context)

fun StringResource.localize(context: Context): String = resolveString(context)

fun TextView.setStringResource(resource: StringResource) {
    text = resource.resolveString(context)
}
