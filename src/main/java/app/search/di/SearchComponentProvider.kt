/*
 * Must be implemented by the activity hosting SearchFragment, whose onAttach casts to it.
 */
package app.search.di

interface SearchComponentProvider {
    fun getComponent(): SearchComponent
}
