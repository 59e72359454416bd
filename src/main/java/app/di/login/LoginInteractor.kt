/*
 * Declares the setup and teardown steps that run around login and logout.
 */
package app.di.login

interface LoginInteractor {

  suspend fun logout()

  suspend fun afterLogin()
}
