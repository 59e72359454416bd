package app.todo.client.main.domain.login

import app.analytics.EventLogger
import app.di.login.runLogin
import com.rentelix.android.todoapp.feature.login.LoginViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The sign-in the login button starts (LoginBinding): the view model's login with the provider.
 * The completion argument is the place of the generated coroutine's continuation and is not used.
 */
class SignInBlock(
    private val viewModel: LoginViewModel,
    private val provider: EventLogger.RegistrationProvider,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.runLogin(provider)
    }
}
