/*
 * A plain LicensePrice; its code argument becomes the inherited currencyCode.
 */
package app.billing.google

class GoogleLicensePrice(
    priceMicros: Long,
    code: String,
) : LicensePrice(priceMicros, code)
