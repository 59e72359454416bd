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
    fun isReady(): Boolean

    suspend fun buyMonth()
    suspend fun buyYear()
    suspend fun buyForever()
    suspend fun donate()

    /**
     * Restore: the signed-in user's cloud premium flag, else the store's purchases.
     */
    suspend fun refreshLicense()

    /**
     * The cached licence is premium (isReady under the name some callers use).
     */
    fun isPremium(): Boolean = isReady()

    fun getLicenseState(): Flow<License?> = observeLicense()
}
