// Stand-in for DocumentReference of firebase-firestore (com.google.firebase.firestore), which no
// registry serves: one document of the in-process store. Writes complete at once; their tasks
// are already done when returned.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(
    internal val path: String,
    internal val firestore: FirebaseFirestore,
) {

    fun get(): Task<DocumentSnapshot> = get(Source.DEFAULT)

    /** Every [source] reads the same store; a missing document gives a snapshot with null data. */
    fun get(source: Source): Task<DocumentSnapshot> =
        Tasks.forResult(DocumentSnapshot(path.substringAfterLast('/'), firestore.read(path)))

    /** Replaces the whole document with the fields of the map [data], creating it if missing. */
    fun set(data: Any): Task<Void> = firestore.write(listOf(setWrite(path, data)))

    /**
     * Sets the dot-separated [field] to [value], and likewise each further field and value pair,
     * leaving the other fields as they are. Fails with NOT_FOUND if the document does not exist.
     */
    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> {
        require(moreFieldsAndValues.size % 2 == 0) { "The arguments to update must alternate between field names and values" }
        val changes = listOf(field to value) +
            moreFieldsAndValues.toList().chunked(2).map { (name, item) -> name as String to item }
        return firestore.write(listOf(FirebaseFirestore.Write(path) { current ->
            if (current == null) {
                throw FirebaseFirestoreException("No document to update: $path", FirebaseFirestoreException.Code.NOT_FOUND)
            }
            var fields: Map<String, Any?> = current
            for ((name, item) in changes) fields = fields.withField(name, storedValue(item))
            fields
        }))
    }

    /** Deletes the document; deleting a missing one succeeds. */
    fun delete(): Task<Void> = firestore.write(listOf(FirebaseFirestore.Write(path) { null }))
}

/** The write that replaces the document at [path] with the map [data], converted when made. */
@Suppress("UNCHECKED_CAST")
internal fun setWrite(path: String, data: Any): FirebaseFirestore.Write {
    require(data is Map<*, *>) { "Only maps can be written, but got ${data.javaClass.name}" }
    val fields = storedValue(data) as Map<String, Any?>
    return FirebaseFirestore.Write(path) { fields }
}
