// Stand-in for DocumentSnapshot and QueryDocumentSnapshot of firebase-firestore
// (com.google.firebase.firestore), which no registry serves: the fields of one document of the
// in-process store as they were when read.
package com.google.firebase.firestore

open class DocumentSnapshot internal constructor(
    /** The document's id, the last segment of its path. */
    val id: String,
    /** The document's fields, or null if it does not exist. */
    val data: Map<String, Any?>?,
) {

    /** The value at the dot-separated [field], or null if the field or the document is missing. */
    operator fun get(field: String): Any? {
        val value = data?.fieldAt(field)
        return if (value === MISSING) null else value
    }

    fun exists(): Boolean = data != null
}

/** A document of a query result; it always exists. */
class QueryDocumentSnapshot internal constructor(id: String, data: Map<String, Any?>) : DocumentSnapshot(id, data)
