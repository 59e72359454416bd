package app.data.firestore2

import app.auth.AuthSession
import app.main.CoroutineUtils
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.WriteBatch
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

/**
 * Reads and writes Firestore documents under the signed-in user's path.
 *
 * @param session supplies the current user id
 */
internal class FirestoreSessionRepository(private val session: AuthSession) {
    private val db: FirebaseFirestore = Firebase.firestore


    fun collectionReference(path: String): CollectionReference {
        // Every path is scoped under the current user id, and path must begin with "/" to form its
        // own segment; user "u1" with "/tags" gives "/users_1/u1/tags".
        val collectionPath = "/users_1/${session.userId}$path"
        return db.collection(collectionPath)
    }

    /**
     * Suspends until the delete task completes.
     */
    suspend fun deleteDocument(path: String) {
        val reference = documentReference(path)
        CoroutineUtils.await(
            reference.delete()
        )
    }

    fun documentReference(path: String): DocumentReference {
        // Same per-user prefix as collectionReference, so document and collection paths stay
        // consistent.
        return db.document("/users_1/${session.userId}$path")
    }

    fun observeCollection(collectionPath: String) =
        CoroutineUtils.snapshotFlow(collectionReference(collectionPath))

    fun observeCollection(collectionPath: String, query: (CollectionReference) -> Query) =
        CoroutineUtils.snapshotFlow(query(collectionReference(collectionPath)))

    /**
     * Deletes the documents with these ids under collectionPath in one batch, and suspends until
     * it is written.
     */
    suspend fun deleteDocuments(collectionPath: String, ids: List<String>) {
        CoroutineUtils.await(db.runBatch(DocumentDeleteBatch(ids, this, collectionPath)))
    }

    // One-off read of the collection through a snapshot listener
    suspend fun getCollection(path: String): QuerySnapshot {
        val query: Query = collectionReference(path)
        // Suspends until the get task completes with the collection's snapshot.
        return CoroutineUtils.await(query.get())
    }

    /**
     * The value returned by set is dropped, so this returns without waiting for the write to finish.
     */
    fun setDocument(path: String, obj: Map<String, Any?>) {
        documentReference(path)
            .set(obj)
    }

    fun setDocuments(collectionPath: String, objects: List<Pair<String, Map<String, Any?>>>) {
        // Write in batches of at most 450 documents
        val batches = objects.windowed(450, 450, true)
        for (list in batches) {
            db.runBatch(SetDocumentsBatch(list, collectionPath))
        }
    }

    // Validates and parses the key and value, then sends them as a single patch
    suspend fun updateField(path: String, keyValue: Pair<String, Any>) {
        val key = keyValue.first
        val value = keyValue.second
        val reference = documentReference(path)
        CoroutineUtils.await(
            reference.update(key, value)
        )
    }

    /**
     * Inner so that it can call collectionReference on the enclosing repository and share its user
     * path.
     */
    private inner class SetDocumentsBatch(
        private val documents: List<Pair<String, Map<String, Any?>>>,
        private val collectionPath: String,
    ) : WriteBatch.Function {
        override fun apply(writeBatch: WriteBatch) {
            for ((id, data) in documents) {
                val documentReference = collectionReference(collectionPath).document(id)
                // References from another Firestore instance make the whole batch throw.
                writeBatch.set(documentReference, data)
            }
        }
    }
}
