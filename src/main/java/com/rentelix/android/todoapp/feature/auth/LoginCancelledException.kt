package com.rentelix.android.todoapp.feature.auth

/**
 * Login failure for a cancelled sign-in, with an empty error message.
 */
class LoginCancelledException : LoginException("")
