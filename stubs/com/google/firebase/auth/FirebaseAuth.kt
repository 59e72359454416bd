// Stand-in for Firebase Auth's FirebaseAuth (com.google.firebase:firebase-auth), which no registry
// serves: a sign-in service, so this one asks no server. signInWithCredential reads the user from
// the Google ID token it is handed (neither its signature nor its validity time is checked), and the
// signed-in user is kept in memory only, until signOut or the end of the process.
package com.google.firebase.auth

import android.net.Uri
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.MessageDigest
import org.json.JSONException
import org.json.JSONObject

class FirebaseAuth private constructor() {

    /** The signed-in user, or null when signed out. */
    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    /** Signs in as the user the credential's Google ID token names; the task has already completed. */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        return try {
            val user = userFrom(credential)
            currentUser = user
            Tasks.forResult(AuthResult(user))
        } catch (e: FirebaseAuthException) {
            Tasks.forException<AuthResult>(e)
        }
    }

    fun signOut() {
        currentUser = null
    }

    private fun userFrom(credential: AuthCredential): FirebaseUser {
        // An access token alone names no one without asking Google's servers.
        val idToken = credential.idToken ?: throw invalidCredential("No Google ID token.")
        val claims = readClaims(idToken)
        // Google's account id ("sub") never changes for an account; the email is only a fallback.
        val accountKey = claims.text("sub") ?: claims.text("email")?.lowercase()
            ?: throw invalidCredential("The ID token names no account.")
        return FirebaseUser(
            uid = uidOf(accountKey),
            displayName = claims.text("name"),
            email = claims.text("email"),
            phoneNumber = claims.text("phone_number"),
            photoUrl = claims.text("picture")?.let { Uri.parse(it) }
        )
    }

    /** The JSON payload of a JWT: header.payload.signature, each part base64url without padding. */
    private fun readClaims(idToken: String): JSONObject {
        val parts = idToken.split('.')
        if (parts.size != 3) throw invalidCredential("The ID token is not a JWT.")
        return try {
            JSONObject(String(Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_WRAP), Charsets.UTF_8))
        } catch (e: IllegalArgumentException) {
            throw invalidCredential("The ID token payload is not base64url.")
        } catch (e: JSONException) {
            throw invalidCredential("The ID token payload is not JSON.")
        }
    }

    private fun JSONObject.text(name: String): String? = if (isNull(name)) null else optString(name).ifEmpty { null }

    private fun invalidCredential(message: String) = FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", message)

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance

        /** 28 hex chars (as long as a Firebase uid) of the SHA-256 of the Google account key. */
        private fun uidOf(accountKey: String): String {
            val digest = MessageDigest.getInstance("SHA-256").digest("google.com:$accountKey".toByteArray(Charsets.UTF_8))
            return digest.joinToString("") { "%02x".format(it) }.take(28)
        }
    }
}
