// Stand-in for FirebaseFirestore of firebase-firestore (com.google.firebase.firestore), which no
// registry serves. Instead of a client of the Cloud Firestore server it is a small in-process
// document store: one per process, held in memory. Writes apply at once and all together (a batch
// applies whole or not at all); reads of every Source answer from the same store; snapshot
// listeners get the current result when added and a new one after each write that changes it.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Timestamp
import java.util.Date
import java.util.TreeMap

class FirebaseFirestore private constructor() {

    // Guards documents and listeners. Listeners are called while it is held, so they see the
    // snapshots in the order of the writes.
    private val lock = Any()

    // Document path without a leading "/" ("users_1/u1/tasks/t1") -> its fields. Sorted, so the
    // documents of a collection come in id order, as Firestore returns them without orderBy.
    private val documents = TreeMap<String, Map<String, Any?>>()

    private val listeners = ArrayList<QueryListener>()

    /** [collectionPath] has an odd number of segments: "users_1/u1/tasks". A leading "/" is ignored. */
    fun collection(collectionPath: String): CollectionReference {
        val segments = segments(collectionPath)
        require(segments.size % 2 == 1) {
            "Invalid collection reference. Collection references must have an odd number of segments, " +
                "but $collectionPath has ${segments.size}"
        }
        return CollectionReference(segments.joinToString("/"), this)
    }

    /** [documentPath] has an even number of segments: "users_1/u1". A leading "/" is ignored. */
    fun document(documentPath: String): DocumentReference {
        val segments = segments(documentPath)
        require(segments.isNotEmpty() && segments.size % 2 == 0) {
            "Invalid document reference. Document references must have an even number of segments, " +
                "but $documentPath has ${segments.size}"
        }
        return DocumentReference(segments.joinToString("/"), this)
    }

    fun batch(): WriteBatch = WriteBatch(this)

    /** Runs [batchFunction] on a new batch and commits it. */
    fun runBatch(batchFunction: WriteBatch.Function): Task<Void> {
        val batch = batch()
        batchFunction.apply(batch)
        return batch.commit()
    }

    internal fun read(path: String): Map<String, Any?>? = synchronized(lock) { documents[path] }

    internal fun runQuery(query: Query): QuerySnapshot = synchronized(lock) {
        val prefix = query.collectionPath + "/"
        val found = documents.subMap(prefix, prefix + Char.MAX_VALUE)
            .filter { (path, fields) -> path.indexOf('/', prefix.length) < 0 && query.matches(fields) }
        QuerySnapshot(found.map { (path, fields) -> QueryDocumentSnapshot(path.substringAfterLast('/'), fields) })
    }

    /**
     * Applies [writes] in order, all or none: if one fails (an update of a missing document), the
     * store is left as it was and the task fails with that error.
     */
    internal fun write(writes: List<Write>): Task<Void> {
        synchronized(lock) {
            val staged = HashMap<String, Map<String, Any?>?>()
            try {
                for (write in writes) {
                    val current = if (write.path in staged) staged[write.path] else documents[write.path]
                    staged[write.path] = write.change(current)
                }
            } catch (e: FirebaseFirestoreException) {
                return Tasks.forException(e)
            }
            for ((path, fields) in staged) {
                if (fields == null) {
                    documents.remove(path)
                } else {
                    documents[path] = fields
                }
            }
            // A listener may remove another one while being called; a removed one is skipped.
            for (listener in ArrayList(listeners)) if (listener in listeners) listener.deliver()
        }
        return Tasks.forResult<Void>(null)
    }

    internal fun addListener(query: Query, listener: EventListener<QuerySnapshot>): ListenerRegistration =
        synchronized(lock) {
            val queryListener = QueryListener(query, listener)
            listeners.add(queryListener)
            queryListener.deliver()
            object : ListenerRegistration {
                override fun remove() {
                    synchronized(lock) { listeners.remove(queryListener) }
                }
            }
        }

    /** One document's change: from its current fields (null if absent) to the new ones (null deletes). */
    internal class Write(val path: String, val change: (Map<String, Any?>?) -> Map<String, Any?>?)

    private inner class QueryListener(val query: Query, val listener: EventListener<QuerySnapshot>) {
        private var last: List<Pair<String, Map<String, Any?>?>>? = null

        // Calls the listener unless the result is the same as the one it got last.
        fun deliver() {
            val snapshot = runQuery(query)
            val result = snapshot.documents.map { it.id to it.data }
            if (result == last) return
            last = result
            listener.onEvent(snapshot, null)
        }
    }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

internal fun segments(path: String): List<String> = path.split('/').filter { it.isNotEmpty() }

/**
 * Converts a written value the way Firestore stores it: whole numbers become Long, Float becomes
 * Double, Date becomes Timestamp, and maps, lists and arrays are converted element by element.
 */
internal fun storedValue(value: Any?): Any? = when (value) {
    is Int, is Short, is Byte -> (value as Number).toLong()
    is Float -> value.toDouble()
    is Date -> Timestamp(value)
    is Map<*, *> -> value.entries.associate { (key, item) ->
        require(key is String) { "Map keys must be strings, but got $key" }
        key to storedValue(item)
    }
    is List<*> -> value.map { storedValue(it) }
    is Array<*> -> value.map { storedValue(it) }
    else -> value
}

// Marks a field that a document does not have, as opposed to one holding null.
internal val MISSING = Any()

/** The value at a dot-separated field path ("repeat.every"), or [MISSING]. */
internal fun Map<String, Any?>.fieldAt(field: String): Any? {
    var current: Any? = this
    for (name in field.split('.')) {
        if (current !is Map<*, *> || !current.containsKey(name)) return MISSING
        current = current[name]
    }
    return current
}

/** A copy with [value] at the dot-separated field path [field], making the maps on the way. */
@Suppress("UNCHECKED_CAST")
internal fun Map<String, Any?>.withField(field: String, value: Any?): Map<String, Any?> {
    val name = field.substringBefore('.')
    val copy = LinkedHashMap(this)
    copy[name] = if (name == field) {
        value
    } else {
        ((this[name] as? Map<String, Any?>) ?: emptyMap()).withField(field.substringAfter('.'), value)
    }
    return copy
}
