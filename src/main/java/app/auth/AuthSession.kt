package app.auth

import com.rentelix.android.todoapp.feature.auth.User

/**
 * user and userId are valid only while isLoggedIn is true.
 */
interface AuthSession {
    val isLoggedIn: Boolean
    val user: User
    val userId: String

    fun setUser(user: User)

    fun clearUser()

}

/**
 * The call forms callers use for the properties above.
 */
fun AuthSession.getUserId(): String = userId

fun AuthSession.getUser(): User = user

fun AuthSession.isLoggedIn(): Boolean = isLoggedIn
