// Stand-in for Query of firebase-firestore (com.google.firebase.firestore), which no registry
// serves: the documents of one collection of the in-process store that pass the equality filters,
// in id order.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val collectionPath: String,
    internal val firestore: FirebaseFirestore,
    private val filters: List<Pair<String, Any?>> = emptyList(),
) {

    /** Keeps the documents whose dot-separated [field] exists and equals [value]. */
    fun whereEqualTo(field: String, value: Any?): Query =
        Query(collectionPath, firestore, filters + (field to storedValue(value)))

    fun get(): Task<QuerySnapshot> = Tasks.forResult(firestore.runQuery(this))

    /** [listener] gets the current result at once, then each changed result until it is removed. */
    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        firestore.addListener(this, listener)

    internal fun matches(fields: Map<String, Any?>): Boolean = filters.all { (field, value) ->
        val found = fields.fieldAt(field)
        found !== MISSING && sameValue(found, value)
    }

    // Numbers compare by value, so 1L matches 1.0, as in Firestore.
    private fun sameValue(a: Any?, b: Any?): Boolean =
        if ((a is Double || b is Double) && a is Number && b is Number) a.toDouble() == b.toDouble() else a == b
}
