// Stand-in for ItemKeyProvider of androidx.recyclerview:recyclerview-selection, which no registry
// serves here: maps adapter positions to selection keys and back.
package androidx.recyclerview.selection

abstract class ItemKeyProvider<K> protected constructor(val scope: Int) {

    /** The key of the item at [position], or null when that item cannot be selected. */
    abstract fun getKey(position: Int): K?

    /** The adapter position of [key], or RecyclerView.NO_POSITION (-1). */
    abstract fun getPosition(key: K): Int

    companion object {
        /** Only the keys of items bound recently need to be known. */
        const val SCOPE_CACHED = 1
    }
}
