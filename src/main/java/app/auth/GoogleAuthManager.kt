/*
 * Signs users in with a Google account, exchanges that sign-in for a Firebase user, and signs them
 * out of both. The work runs through a retained headless fragment, which is found or added on
 * fragmentManager. The fragment launches the Google sign-in screen, and its result callback
 * resumes the suspended coroutine here. Failed logins are signed out and mapped to the app's login
 * exceptions. fragmentManager must be set first; without it, sign-out does nothing and login
 * fails.
 */
package app.auth

import androidx.fragment.app.FragmentManager
import app.auth.model.RawUser
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseUser
import com.rentelix.android.todoapp.feature.auth.LoginCancelledException
import com.rentelix.android.todoapp.feature.auth.LoginException
import com.rentelix.android.todoapp.feature.auth.LoginNetworkException
import com.rentelix.android.todoapp.feature.auth.UnknownLoginException
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

class GoogleAuthManager : AuthManager {

    var fragmentManager: FragmentManager? = null

    override suspend fun signOut() {
        // With no fragment manager, this returns without signing out of Firebase or Google.
        val fragment = getAuthFragment() ?: return
        Timber.d("Try logout")
        FirebaseAuth.getInstance().signOut()
        // Suspends until the Google client's sign-out task ends. Both listeners may fire, but the
        // isActive check lets only the first one resume.
        suspendCancellableCoroutine<Unit> { continuation ->
            val resumeNormal: (Result<Unit>) -> Unit = { r ->
                if (continuation.isActive) continuation.resumeWith(r)
            }
            val act = fragment.activity
            // Without an attached activity, no client can be built, so sign-out throws
            // IllegalStateException.
            if (act == null) {
                resumeNormal(Result.failure(IllegalStateException()))
                return@suspendCancellableCoroutine
            }
            GoogleSignIn.getClient(act, fragment.buildSignInOptions())
                .signOut()
                .addOnCompleteListener(TaskExecutors.MAIN_THREAD) {
                    resumeNormal(Result.success(Unit))
                }
                .addOnFailureListener(TaskExecutors.MAIN_THREAD) {
                    resumeNormal(Result.failure(it))
                }
        }
        Timber.d("Successful logout")
    }

    override suspend fun authenticate(provider: Int): RawUser {
        // Only provider 0 (Google) is handled; any other value throws IllegalStateException.
        return when (provider) {
            0 -> {
                val user = loginGoogle()
                RawUser(
                    id = user.uid,
                    name = user.displayName,
                    email = user.email,
                    phoneNumber = user.phoneNumber,
                    photoUrl = user.photoUrl?.toString()
                )
            }
            else -> error("unknown auth provider: $provider")
        }
    }

    private fun getAuthFragment(): TransparentAuthFragment? {
        val manager = fragmentManager ?: return null
        // Lookup by tag lets repeated calls share one fragment. commitNow attaches a new fragment
        // at once, so its activity and Firebase auth are set before use.
        return (manager.findFragmentByTag(TAG_FRAGMENT) as TransparentAuthFragment?)
            ?: TransparentAuthFragment().also {
                manager.beginTransaction().add(it, TAG_FRAGMENT).commitNow()
            }
    }

    private suspend fun loginGoogle(): FirebaseUser {
        Timber.d("Try login google")
        val user = getAuthFragment()?.let { fragment ->
            try {
                startGoogleSignIn(fragment).also {
                    Timber.d("Successful login ${it.displayName}")
                }
            } catch (e: Exception) {
                Timber.d("Failure login $e")
                Timber.e(e)
                // Clears both Firebase and Google sessions before rethrowing the error as a
                // LoginException.
                signOut()
                throw e.toLoginException()
            }
        } ?: throw UnknownLoginException("fragment is null")
        return user
    }

    private suspend fun startGoogleSignIn(fragment: TransparentAuthFragment): FirebaseUser {
        return suspendCancellableCoroutine { continuation ->
            val resumeNormal: (Result<FirebaseUser>) -> Unit = { r -> if (continuation.isActive) continuation.resumeWith(r) }
            // The callback is installed before the sign-in screen starts, so the fragment's
            // onActivityResult resumes this coroutine. Results that arrive after cancellation are
            // dropped by the isActive check.
            fragment.resultCallback = resumeNormal
            val act = fragment.activity
            if (act == null) {
                resumeNormal(Result.failure(IllegalStateException()))
                return@suspendCancellableCoroutine
            }
            val client = GoogleSignIn.getClient(act, fragment.buildSignInOptions())
            // The request code must equal the fragment's RC_SIGN_IN, because onActivityResult
            // ignores other codes.
            fragment.startActivityForResult(client.signInIntent, RC_SIGN_IN)
        }
    }

    private fun Exception.toLoginException(): LoginException {
        return if (this is ApiException) {
            val errorMessage = GoogleSignInStatusCodes.getStatusCodeString(statusCode)
            Timber.d("Google api error: $errorMessage")
            when {
                statusCode == CommonStatusCodes.NETWORK_ERROR ->
                    LoginNetworkException()
                // A backed-out sign-in arrives as ApiException(Status.RESULT_CANCELED), whose code
                // is CANCELED, so it becomes LoginCancelledException.
                statusCode == CommonStatusCodes.CANCELED || statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED ->
                    LoginCancelledException()
                else -> UnknownLoginException(errorMessage)
            }
        } else if (this is FirebaseNetworkException) {
            LoginNetworkException()
        } else if (this is FirebaseAuthInvalidCredentialsException) {
            // Carries the Firebase error code and message plus a hint to sync the device time.
            UnknownLoginException("$errorCode ${message ?: ""}\ntry syncing the time on your device")
        } else if (this is FirebaseAuthException) {
            UnknownLoginException(errorCode)
        } else {
            UnknownLoginException("42")
        }
    }

    companion object {
        private const val RC_SIGN_IN = 1
        private const val TAG_FRAGMENT = "TransparentFragment"
    }
}
