/*
 * Adds a delete to the write batch for each id, resolving each document under collectionPath
 * through the repository's user-scoped collection reference.
 */
package app.data.firestore2

import com.google.firebase.firestore.WriteBatch

internal class DocumentDeleteBatch(
    private val ids: List<String>,
    private val repository: FirestoreSessionRepository,
    private val collectionPath: String,
) : WriteBatch.Function {
    override fun apply(writeBatch: WriteBatch) {
        for (id in ids) {
            val documentReference = repository.collectionReference(collectionPath).document(id)
            writeBatch.delete(documentReference)
        }
    }
}
