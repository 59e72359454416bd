package app.billing.google

import app.billing.license.License

interface GoogleBillingService {
    suspend fun isPremium(): Boolean
    suspend fun refresh()
    /**
     * Every license call may return null, so callers must handle that result.
     */
    suspend fun fetchLicense(token: String): License?
    suspend fun purchaseLicense(sku: String?): License?
    suspend fun restoreLicense(): License?
    suspend fun queryLicense(): License?
    suspend fun getLicenseDetails(month: String, year: String): GoogleLicenseDetails
}
