/*
 * Exposes the login subcomponent to fragments whose host activity implements this interface.
 */
package app.di.login

interface LoginComponentProvider {

  fun getComponent7(): LoginSubcomponent
}
