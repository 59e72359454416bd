// Stand-in for Cicerone 3's Cicerone (ru.terrakok.cicerone), which no registry serves: only
// Cicerone 7 is, under another package (com.github.terrakok.cicerone) and with Screen objects in
// place of the string screen keys this app uses. It keeps one router and hands out the navigator
// holder through which that router's commands reach the navigator.
package ru.terrakok.cicerone

class Cicerone<T : BaseRouter> private constructor(val router: T) {

    val navigatorHolder: NavigatorHolder
        get() = router.commandBuffer

    companion object {
        @JvmStatic
        fun <T : BaseRouter> create(router: T): Cicerone<T> = Cicerone(router)
    }
}
