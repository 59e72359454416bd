package com.rentelix.android.todoapp.feature.auth

/**
 * Sealed root of login failures; errorMessage is stored separately, leaving Exception.message
 * null.
 */
sealed class LoginException(val errorMessage: String) : Exception()
