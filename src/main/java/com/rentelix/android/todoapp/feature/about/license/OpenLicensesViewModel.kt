/*
 * Holds a fixed list of library credits and icon-author credits and hands it to the UI through
 * LiveData. The companion object builds the list once using the infix helpers libraryAt and
 * iconAuthorAt, each applied to a display name and a URL. Each view model instance then seeds
 * licensesState with that one shared list. The router is kept for callers that navigate from this
 * screen.
 */
package com.rentelix.android.todoapp.feature.about.license

import androidx.lifecycle.MutableLiveData
import com.rentelix.android.todoapp.common.mvvm.BaseViewModel
import todo.app.core.common.iconAuthorAt
import todo.app.core.common.libraryAt
import ru.terrakok.cicerone.Router

class OpenLicensesViewModel(
        val router: Router
) : BaseViewModel() {

    /**
     * The LiveData starts already holding the companion list, so observers get it on first
     * subscribe, and every instance shares that same list object.
     */
    val licensesState = MutableLiveData(licenses)

    companion object {
        // Library entries come first and the three icon-author entries last, all in one list.
        val licenses =
                listOf(
                        "Androidx" libraryAt "https://developer.android.com/jetpack/androidx",
                        "Play Services" libraryAt "https://developer.android.com/distribute/play-services",
                        "Firebase" libraryAt "https://firebase.google.com",
                        "Kotlin" libraryAt "https://kotlinlang.org",
                        "Gson" libraryAt "https://github.com/google/gson",
                        "Dagger2" libraryAt "https://dagger.dev",
                        "Picasso" libraryAt "https://square.github.io/picasso/",
                        "Cicerone" libraryAt "https://github.com/terrakok/Cicerone",
                        "Stetho" libraryAt "http://facebook.github.io/stetho/",
                        "KeyboardVisibilityEvent" libraryAt "https://github.com/yshrsmz/KeyboardVisibilityEvent",
                        "ProcessPhoenix" libraryAt "https://github.com/JakeWharton/ProcessPhoenix",
                        "Timber" libraryAt "https://github.com/JakeWharton/timber",
                        "Material Components" libraryAt "https://github.com/material-components/material-components-android",
                        "MaterialDayPicker" libraryAt "https://github.com/gantonious/MaterialDayPicker",
                        "MaterialBanner" libraryAt "https://github.com/sergivonavi/MaterialBanner",
                        "Better-Link-Movement-Method" libraryAt "https://github.com/saket/Better-Link-Movement-Method",
                        "jordan-sample" iconAuthorAt "https://www.flaticon.com/authors/jordan-sample",
                        "Freepic" iconAuthorAt "https://www.flaticon.com/authors/freepik",
                        "Flat Icons" iconAuthorAt "https://www.flaticon.com/authors/flat-icons"
                )
    }
}
