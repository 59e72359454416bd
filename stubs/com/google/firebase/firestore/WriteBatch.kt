// Stand-in for WriteBatch of firebase-firestore (com.google.firebase.firestore), which no registry
// serves: writes gathered and then applied to the in-process store together, all or none.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

class WriteBatch internal constructor(private val firestore: FirebaseFirestore) {

    private val writes = ArrayList<FirebaseFirestore.Write>()
    private var committed = false

    /** Adds a write that replaces the document with the fields of the map [data]. */
    fun set(documentRef: DocumentReference, data: Any): WriteBatch {
        checkUsable(documentRef)
        writes.add(setWrite(documentRef.path, data))
        return this
    }

    /** Adds a delete of the document. */
    fun delete(documentRef: DocumentReference): WriteBatch {
        checkUsable(documentRef)
        writes.add(FirebaseFirestore.Write(documentRef.path) { null })
        return this
    }

    /** Applies the writes in the order they were added. The batch cannot be used afterwards. */
    fun commit(): Task<Void> {
        check(!committed) { "A write batch can no longer be used after commit() has been called." }
        committed = true
        return firestore.write(writes)
    }

    private fun checkUsable(documentRef: DocumentReference) {
        check(!committed) { "A write batch can no longer be used after commit() has been called." }
        require(documentRef.firestore === firestore) {
            "Provided document reference is from a different Cloud Firestore instance."
        }
    }

    /** The writes [FirebaseFirestore.runBatch] gathers on a new batch before committing it. */
    fun interface Function {
        fun apply(batch: WriteBatch)
    }
}
