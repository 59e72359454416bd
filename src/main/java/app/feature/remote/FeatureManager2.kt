/*
 * Contract for fetching and activating remote settings and reading optional discount SKUs.
 */
package app.feature.remote

interface FeatureManager2 {
    suspend fun activate()

    suspend fun fetch()

    fun getSubMonthDiscountSku(): String?

    fun getSubYearDiscountSku(): String?
}
