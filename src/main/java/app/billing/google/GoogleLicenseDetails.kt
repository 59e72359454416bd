/*
 * Groups one LicensePrice for the month term and one for the year term.
 */
package app.billing.google

data class GoogleLicenseDetails(
    val month: LicensePrice,
    val year: LicensePrice
)
