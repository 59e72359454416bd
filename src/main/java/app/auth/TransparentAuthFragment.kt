/*
 * A headless fragment runs the Google sign-in screen and turns its result into a Firebase sign-in.
 * The caller sets resultCallback and then starts the sign-in intent from this fragment.
 * onActivityResult exchanges the Google ID token for a Firebase credential and reports the
 * Firebase user, or the error, through the callback.
 */
package app.auth

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.rentelix.android.todoapp.R

class TransparentAuthFragment : Fragment() {

    lateinit var auth: FirebaseAuth
    /**
     * A no-op until replaced; GoogleAuthManager sets it before launching sign-in.
     */
    var resultCallback: (Result<FirebaseUser>) -> Unit = {}

    fun buildSignInOptions(): GoogleSignInOptions {
        // The ID token is requested because GoogleAuthProvider.getCredential needs it to build the
        // Firebase credential.
        return GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // With no data (the user backed out) the sign-in ends as cancelled, which shows no message.
        if (data == null) return resultCallback.invoke(Result.failure(ApiException(Status.RESULT_CANCELED)))
        // Other request codes are ignored, and the callback is not invoked.
        when (requestCode) {
            RC_SIGN_IN -> {
                val signInTask = GoogleSignIn.getSignedInAccountFromIntent(data)
                try {
                    // getResult throws ApiException when Google sign-in failed, and the catch
                    // forwards it to the callback.
                    val account = signInTask.getResult(ApiException::class.java)!!
                    val credential = GoogleAuthProvider.getCredential(account.idToken, null)
                    auth.signInWithCredential(credential)
                        .addOnCompleteListener(TaskExecutors.MAIN_THREAD) { task ->
                            if (task.isSuccessful) {
                                resultCallback.invoke(Result.success(auth.currentUser!!))
                            } else {
                                resultCallback.invoke(Result.failure(task.exception!!))
                            }
                        }
                } catch (e: Exception) {
                    resultCallback.invoke(Result.failure(e))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and the callback set on it, across configuration changes.
        retainInstance = true
        auth = FirebaseAuth.getInstance()
    }

    override fun onDetach() {
        super.onDetach()
    }

    companion object {
        private const val RC_SIGN_IN = 1
    }
}
