/*
 * Contract for a setup step that runs when init is called.
 */
package app.data.firestore

interface VersionInitializer {
    fun init()
}
