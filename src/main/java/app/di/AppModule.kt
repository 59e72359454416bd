package app.di

import com.rentelix.android.todoapp.App
import x.a.a.b_2
import x.a.a.f

class AppModule(private val app: App) {
    /**
     * Created once with the module and kept for its lifetime.
     */
    val scope = b_2(f())
}
