/*
 * Holds an old and a new price, plus an optional period.
 */
package app.billing.google

/**
 * The base fields copy oldPrice, so priceMicros and currencyCode report oldPrice, not newPrice.
 */
data class DiscountGoogleLicensePrice(
    val oldPrice: GoogleLicensePrice,
    val newPrice: GoogleLicensePrice,
    val period: Int?,
) : LicensePrice(
    priceMicros = oldPrice.priceMicros,
    currencyCode = oldPrice.currencyCode
)
