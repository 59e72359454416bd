package app.billing.license

import app.billing.google.GoogleLicenseDetails
import kotlinx.coroutines.flow.Flow

interface LicenseRepository {
    /**
     * The flow's element type is nullable, so collectors must handle null emissions.
     */
    fun observeLicense(): Flow<License?>
    suspend fun checkPremium(): Boolean
    suspend fun getDetails(): GoogleLicenseDetails
    suspend fun launchPurchase()
    suspend fun acknowledge()
    suspend fun connect()
    suspend fun disconnect()
    suspend fun consume()
    val isReady: Boolean
}
