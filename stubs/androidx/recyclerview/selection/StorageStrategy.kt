// Stand-in for StorageStrategy of androidx.recyclerview:recyclerview-selection, which no registry
// serves here: names the key type of a selection.
package androidx.recyclerview.selection

class StorageStrategy<K> private constructor(val type: Class<K>) {

    companion object {
        fun createStringStorage(): StorageStrategy<String> = StorageStrategy(String::class.java)
    }
}
