// Stand-in for Firebase Auth's FirebaseUser and AuthResult (com.google.firebase:firebase-auth),
// which no registry serves: the signed-in user's profile, as FirebaseAuth builds it from the
// Google ID token.
package com.google.firebase.auth

import android.net.Uri

class FirebaseUser internal constructor(
    /** Stable for one Google account, and safe as a file name or path segment. */
    val uid: String,
    val displayName: String?,
    val email: String?,
    val phoneNumber: String?,
    val photoUrl: Uri?
)

class AuthResult internal constructor(val user: FirebaseUser)
