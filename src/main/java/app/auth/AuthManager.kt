package app.auth

import app.auth.model.RawUser

interface AuthManager {
  /**
   * requestCode is passed through unchanged from login's rcSignIn.
   */
  suspend fun authenticate(requestCode: Int): RawUser
  suspend fun signOut()
}
