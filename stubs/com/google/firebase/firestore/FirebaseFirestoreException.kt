// Stand-in for FirebaseFirestoreException of firebase-firestore (com.google.firebase.firestore),
// which no registry serves: the error of a failed read or write of the in-process store. It
// extends the real FirebaseException of firebase-common.
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

class FirebaseFirestoreException(detailMessage: String, val code: Code) : FirebaseException(detailMessage) {

    /** The error codes the in-process store reports. */
    enum class Code {
        NOT_FOUND,
    }
}
