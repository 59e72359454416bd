package app.undo2

import m.p.w_2
import m.p.x_2

/**
 * Factory that creates view models from a map of providers keyed by view model class.
 */
class UndoViewModelFactory constructor(
    val providers: Map<Class<out w_2>, @JvmSuppressWildcards q.a.a<w_2>>
) : x_2 {

    @Suppress("UNCHECKED_CAST")
    override fun <T : w_2> a(modelClass: Class<T>): T {
        // Only an exact class key matches, so a subclass without its own entry throws.
        val creator = providers[modelClass] ?: throw IllegalStateException(
            "No provider for ${modelClass.canonicalName}"
        )

        // The cast is unchecked, so each key must map to a provider of that class.
        return creator.get() as T
    }
}
