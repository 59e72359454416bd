/*
 * Lets a host activity give fragments its BottomNavigationComponent.
 */
package app.di.navigation

interface BottomNavigationComponentProvider {
    fun get(): BottomNavigationComponent
}
