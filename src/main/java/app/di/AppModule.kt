package app.di

import com.rentelix.android.todoapp.App
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

class AppModule(private val app: App) {
    /**
     * Created once with the module and kept for its lifetime.
     */
    val scope = Cicerone.create(Router())
}
