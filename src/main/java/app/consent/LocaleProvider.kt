/*
 * Returns the locale reported for the held context through getLocale.
 */
package app.consent

import android.content.Context
import app.ui.strings.getLocale
import java.util.Locale

class LocaleProvider(private val context: Context) {
    fun getLocale(): Locale {
        return context.getLocale()
    }
}
