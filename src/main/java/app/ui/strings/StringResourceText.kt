package app.ui.strings

import android.content.Context
import android.widget.Button
import android.widget.TextView

/**
 * The text of a StringResource in this context: a resource id with its format arguments, a plural
 * chosen by quantity, or ready text.
 */
fun StringResource.resolve(context: Context): String = when (this) {
    is IdStringResource -> {
        val args = args
        if (args.isNullOrEmpty()) context.getString(id) else context.getString(id, *args.toTypedArray())
    }
    is PluralStringResource -> context.resources.getQuantityString(id, quantity, *args.toTypedArray())
    is TextStringResource -> text
}

/**
 * A null resource gives empty text.
 */
fun resolveString(res: StringResource?, context: Context): String = res?.resolve(context) ?: ""

fun StringResource.localize(context: Context): String = resolve(context)

fun StringResource.toString(context: Context): String = resolve(context)

/**
 * A null resource clears the text.
 */
fun TextView.setText(res: StringResource?) {
    text = resolveString(res, context)
}

fun TextView.setStringResource(res: StringResource) = setText(res)

fun Button.setLabel(res: StringResource) = setText(res)

/**
 * A StringResource for a resource id with its format arguments, if any.
 */
fun stringResource(id: Int, vararg args: Any): StringResource = IdStringResource(id, args.toList())
