package app.auth

import app.auth.firestore.FirestoreUserDao
import app.feature.remote.FeatureManager
import com.rentelix.android.todoapp.feature.auth.User
import com.rentelix.android.todoapp.feature.migration.FirestoreMigrationState

class AuthInteractor(
  private val authManager: AuthManager,
  private val firestoreUserDao: FirestoreUserDao,
  private val session: AuthSession,
  private val featureManager: FeatureManager
) {

  suspend fun login(provider: Int): User {
    // Clear any previous session before signing in
    logout()
    // If this throws, the user stays signed out, because logout already ran.
    val rawUser = authManager.authenticate(provider)
    val user = User(
      id = rawUser.id,
      email = rawUser.email,
      name = rawUser.name,
      phoneNumber = rawUser.phoneNumber,
      photoUrl = rawUser.photoUrl,
      isPremium = false,
      migrationState = FirestoreMigrationState.NEED_CHECK
    )
    val cloudUser = firestoreUserDao.getUserFromCloud(rawUser.id)
    // An empty cloud record counts as absent and is not put in the session.
    if (cloudUser != null && !cloudUser.isEmpty) {
      session.setUser(cloudUser)
    } else if (!featureManager.isFirestoreSyncEnabled) {
      session.setUser(user)
    }
    // An empty cloudUser is not returned either: the caller gets the signed-in account.
    return cloudUser?.takeIf { !it.isEmpty } ?: user
  }

  suspend fun logout() {
    // Sign-out comes first; if it throws, the session is left uncleared.
    authManager.signOut()
    session.clearUser()
  }
}

/**
 * A cloud record that holds nothing of the account: no profile field and no premium flag.
 */
private val User.isEmpty: Boolean
  get() = email == null && name == null && phoneNumber == null && photoUrl == null && !isPremium
