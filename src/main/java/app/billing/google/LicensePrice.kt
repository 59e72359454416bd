/*
 * Sealed base class holding a price in micros and its currency code; subclasses must share its
 * package.
 */
package app.billing.google

sealed class LicensePrice(
    val priceMicros: Long,
    val currencyCode: String
)
