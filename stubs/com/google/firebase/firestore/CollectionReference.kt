// Stand-in for CollectionReference of firebase-firestore (com.google.firebase.firestore), which no
// registry serves: a collection of the in-process store, queried as a whole.
package com.google.firebase.firestore

class CollectionReference internal constructor(path: String, firestore: FirebaseFirestore) :
    Query(path, firestore) {

    /** The document at [documentPath] ("t1", or a deeper "t1/sub/s1") under this collection. */
    fun document(documentPath: String): DocumentReference =
        firestore.document("$collectionPath/$documentPath")
}
