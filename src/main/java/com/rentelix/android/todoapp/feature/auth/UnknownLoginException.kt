package com.rentelix.android.todoapp.feature.auth

/**
 * Catch-all login failure that passes its errorMessage to the base.
 */
class UnknownLoginException(errorMessage: String) : LoginException(errorMessage)
