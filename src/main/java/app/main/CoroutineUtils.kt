package app.main

import app.billing.license.License
import app.billing.license.isPremium
import app.data.firestore2.asFlow
import app.ui.strings.StringResource
import app.ui.strings.TextStringResource
import app.ui.strings.stringResource
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.Query
import kotlinx.coroutines.tasks.await

/**
 * The helpers its callers reach under this one name, each handing on to the definition that
 * does the work.
 */
object CoroutineUtils {
    suspend fun <T> await(task: Task<T>): T = task.await()

    fun snapshotFlow(query: Query) = query.asFlow()

    fun isPremium(license: License?): Boolean = license.isPremium()

    fun stringResource(id: Int, vararg args: Any) = app.ui.strings.stringResource(id, *args)

    fun currencySymbol(currencyCode: String): String = java.util.Currency.getInstance(currencyCode).symbol

    fun getString(id: Int): StringResource = stringResource(id)

    fun getText(text: String): StringResource = TextStringResource(text)
}
