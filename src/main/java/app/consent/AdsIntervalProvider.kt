/*
 * Declares the contract for supplying an ads interval as a Long.
 */
package app.consent

interface AdsIntervalProvider {
    fun getInterval(): Long
}
