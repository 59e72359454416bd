// Stand-in for Selection of androidx.recyclerview:recyclerview-selection, which no registry serves
// here: the keys a SelectionTracker holds, in the order they were selected.
package androidx.recyclerview.selection

class Selection<K> internal constructor() : Iterable<K> {

    internal val keys = LinkedHashSet<K>()

    fun size(): Int = keys.size

    override fun iterator(): Iterator<K> = keys.iterator()
}
