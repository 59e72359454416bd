/*
 * Holds the application instance and one Cicerone built around a new Router.
 */
package app.di

import com.rentelix.android.todoapp.App
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

class AppModule(@JvmField val app: App) {
    @JvmField val cicerone = Cicerone.create(Router())
}
