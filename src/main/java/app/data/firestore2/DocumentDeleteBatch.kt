package app.data.firestore2

import b.c.a.d.a.a.w_2
import b.c.c.u.e0
import b.c.c.u.i0.p.k

/**
 * Adds one delete per id under collectionPath to a single write batch; an empty list adds nothing.
 */
internal class DocumentDeleteBatch(
    private val ids: List<String>,
    private val repository: FirestoreSessionRepository,
    private val collectionPath: String,
) : e0.a {
    override fun a(writeBatch: e0) {
        for (id in ids) {
            val documentReference = repository.collectionReference(collectionPath).d(id)
            val firestore = writeBatch.a
            w_2.I(documentReference, "Provided DocumentReference must not be null.")
            // Every reference must belong to the batch's own Firestore instance, otherwise the
            // batch throws.
            if (documentReference.b_4 != firestore) {
                throw IllegalArgumentException("Provided document reference is from a different Cloud Firestore instance.")
            }
            writeBatch.a()
            writeBatch.b.add(b.c.c.u.i0.p.b_2(documentReference.a_4, k.a_4))
        }
    }
}
