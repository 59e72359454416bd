// Stand-in for QuerySnapshot of firebase-firestore (com.google.firebase.firestore), which no
// registry serves: the documents a query of the in-process store found, in id order.
package com.google.firebase.firestore

class QuerySnapshot internal constructor(
    private val queryDocuments: List<QueryDocumentSnapshot>,
) : Iterable<QueryDocumentSnapshot> {

    val documents: List<DocumentSnapshot>
        get() = queryDocuments

    override fun iterator(): Iterator<QueryDocumentSnapshot> = queryDocuments.iterator()
}
