package app.auth

import app.auth.model.RawUser

interface AuthManager {
  /**
   * provider is passed through unchanged from login.
   */
  suspend fun authenticate(provider: Int): RawUser
  suspend fun signOut()
}
