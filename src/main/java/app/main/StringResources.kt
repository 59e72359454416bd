package app.main

import android.content.Context
import android.widget.TextView
import app.ui.strings.IdStringResource
import app.ui.strings.StringResource
import app.ui.strings.resolve
import app.ui.strings.setText

/**
 * A string resource with its format arguments, resolved against a Context only when shown. A
 * null argument is formatted as "null", as String.format does. The helpers below are the names
 * callers import from here; app.ui.strings does the work.
 */
fun stringResourceOf(id: Int, vararg args: Any?): StringResource =
    IdStringResource(id, args.map { it ?: "null" })

fun stringResource(id: Int, vararg args: Any?): StringResource = stringResourceOf(id, *args)

fun getString(id: Int, vararg args: Any?): StringResource = stringResourceOf(id, *args)

fun StringResource.resolveString(context: Context): String = resolve(context)

@JvmName("resolveStringOf")
fun resolveString(resource: StringResource, context: Context): String = resource.resolve(context)

fun TextView.setStringResource(resource: StringResource) = setText(resource)
