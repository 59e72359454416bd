package app.billing.google

import app.billing.license.License

interface GoogleBillingService {
    suspend fun isPremium(): Boolean
    suspend fun refresh()
    /**
     * Every license call returns a licence (No when nothing is bought) or throws.
     */
    suspend fun fetchLicense(sku: String?): License
    suspend fun purchaseLicense(sku: String?): License
    suspend fun restoreLicense(): License
    suspend fun queryLicense(): License
    suspend fun getLicenseDetails(monthDiscountSku: String?, yearDiscountSku: String?): GoogleLicenseDetails
}
