/*
 * Supplies a fixed ads interval of 148 through AdsIntervalProvider.
 */
package app.consent

class DefaultAdsIntervalProvider : AdsIntervalProvider {
    private val interval = 148L
    override fun getInterval(): Long {
        return interval
    }
}
