/*
 * Keeps a current and previous version code in app settings and moves them forward when the
 * configured code is newer than the stored current one. init reads the stored pair, decides the
 * new pair, and writes it back to settings and to the fields before logging it.
 */
package app.data.firestore

import app.consent.AdsIntervalProvider
import timber.log.Timber

class AppVersionTracker(
        config: AdsIntervalProvider,
        private val appSettings: app.consent.AppSettings,
) : VersionInitializer {

    private var currentVersionCode: Long? = null
    private var previousVersionCode: Long? = null

    /**
     * Read once at construction from the config's getInterval and treated as the newest version
     * code.
     */
    private val configVersionCode: Long = config.getInterval()

    override fun init() {
        val storedCurrent = appSettings.getCurrentVersionCode()
        val storedPrevious = appSettings.getPreviousVersionCode()

        var current = storedCurrent ?: configVersionCode
        var previous = storedPrevious ?: 0L
        val fromVersion = storedCurrent ?: 0L
        // With stored 3 and 1 and config 5, the result is current 5 and previous 3. With nothing
        // stored and config 5, it is current 5 and previous 0. A config at or below the stored
        // code keeps the stored pair.
        if (configVersionCode > fromVersion) {
            Timber.d("version codes updated from $storedCurrent")
            current = configVersionCode
            previous = fromVersion
        }

        currentVersionCode = current
        previousVersionCode = previous

        appSettings.setCurrentVersionCode(current)
        appSettings.setPreviousVersionCode(previous)

        val first = currentVersionCode ?: throw IllegalStateException("first should be call AppVersionRepository#init")
        val second = previousVersionCode ?: throw IllegalStateException("first should be call AppVersionRepository#init")
        Timber.d("now version code: current $first, previous $second")
    }
}
