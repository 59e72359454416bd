// Stand-in for Firebase Auth's exceptions (com.google.firebase:firebase-auth), which no registry
// serves: the types the app catches, on the real FirebaseException of firebase-common.
package com.google.firebase.auth

import com.google.firebase.FirebaseException

/** errorCode is one of Firebase Auth's codes, e.g. "ERROR_INVALID_CREDENTIAL". */
open class FirebaseAuthException(val errorCode: String, detailMessage: String) : FirebaseException(detailMessage)

/** The credential is malformed or has expired (e.g. an ID token outside its validity time). */
open class FirebaseAuthInvalidCredentialsException(errorCode: String, detailMessage: String) :
    FirebaseAuthException(errorCode, detailMessage)
