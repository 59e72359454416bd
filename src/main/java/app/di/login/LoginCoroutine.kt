/*
 * Drives one login attempt on the view model: it flags progress, logs the click, authenticates,
 * passes the user to a Firestore-dependent handler, runs shared post-login setup and then resets
 * navigation to the task list. Any exception is logged, reported to analytics with its class name,
 * followed by logout and turned into an error message, except cancellation, which shows none.
 */
package app.di.login

import app.analytics.EventLogger.RegistrationProvider
import app.main.stringResource as string
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.auth.LoginCancelledException
import com.rentelix.android.todoapp.feature.auth.LoginException
import com.rentelix.android.todoapp.feature.auth.LoginNetworkException
import com.rentelix.android.todoapp.feature.auth.UnknownLoginException
import com.rentelix.android.todoapp.feature.login.LoginViewModel
import timber.log.Timber

internal suspend fun LoginViewModel.runLogin(provider: RegistrationProvider) {

  // loginSuccess stays true for the whole attempt and is set back to false after either outcome.
  loginSuccess.value = true

  try {
    analytics.loginButtonClicked(provider)
    authInteractor.login(0)
      .let {
        // The feature flag chooses which handler receives the authenticated user.
        if (featureManager.isFirestoreEnabled) newLogin(user = it)
        else oldLogin(user = it)
      }

    loginInteractor.afterLogin()

    router.newRootScreen("TASK_LIST")
  } catch (e: Exception) {
    Timber.e(e)
    analytics.loginError(e::class.simpleName ?: "anonymous object", registrationProvider = provider)
    authInteractor.logout()
    when (e) {
      is LoginException -> when (e) {
        is LoginNetworkException ->
          errorEvent.value = string(R.string.login_error_network)
        is LoginCancelledException -> Unit // do nothing, no error message
        is UnknownLoginException ->
          errorEvent.value = string(R.string.login_error_unknown, e.message)
      }
      else -> errorEvent.value = string(R.string.login_error_unknown, e.message)
    }
  }

  // Reached after success and after a handled failure, so the fragment's null-status branch
  // rebuilds the EULA hint.
  restoreStatus.value = null

  loginSuccess.value = false

}
