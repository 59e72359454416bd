package app.undo2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/**
 * Factory that creates view models from a map of providers keyed by view model class.
 */
class UndoViewModelFactory constructor(
    val providers: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<out ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only an exact class key matches, so a subclass without its own entry throws.
        val creator = providers[modelClass] ?: throw IllegalStateException(
            "No provider for ${modelClass.canonicalName}"
        )

        // The cast is unchecked, so each key must map to a provider of that class.
        return creator.get() as T
    }
}
