/*
 * Keeps the signed-in user in AppSettings: being logged in means a user is stored, and setUser or
 * clearUser replace or remove it. Reading user or userId with none stored throws
 * IllegalStateException.
 */
package app.auth

import app.consent.AppSettings
import app.consent.user
import com.rentelix.android.todoapp.feature.auth.User

class SettingsAuthSession(private val appSettings: AppSettings) : AuthSession {
    override val isLoggedIn: Boolean
        get() = appSettings.user != null

    override val user: User
        get() = appSettings.user ?: error("trying to get an account without login")

    override val userId: String
        get() = appSettings.user?.id ?: error("can't get user id")

    override fun setUser(user: User) {
        appSettings.user = user
    }

    override fun clearUser() {
        appSettings.user = null
    }
}
