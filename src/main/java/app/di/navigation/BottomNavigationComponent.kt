package app.di.navigation

/**
 * Marker type of the drawer's component, reached through BottomNavigationComponentProvider.get().
 */
interface BottomNavigationComponent
