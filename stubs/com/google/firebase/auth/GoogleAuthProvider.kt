// Stand-in for Firebase Auth's AuthCredential and GoogleAuthProvider
// (com.google.firebase:firebase-auth), which no registry serves: a credential only carries the
// Google tokens to FirebaseAuth.signInWithCredential.
package com.google.firebase.auth

class AuthCredential internal constructor(
    internal val idToken: String?,
    internal val accessToken: String?
)

object GoogleAuthProvider {

    /** At least one of the Google ID token and the access token must be given. */
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential {
        require(idToken != null || accessToken != null) { "Must specify an idToken or an accessToken." }
        return AuthCredential(idToken, accessToken)
    }
}
