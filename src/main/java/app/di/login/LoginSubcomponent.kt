package app.di.login

/**
 * The login screen's component, as LoginComponentProvider hands it out.
 */
interface LoginSubcomponent {
    fun inject(fragment: LoginFragment)
}
