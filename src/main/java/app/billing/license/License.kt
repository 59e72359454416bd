package app.billing.license

/**
 * Data class, so two licenses with equal premium status compare equal.
 */
data class License(
    val premium: LicenseStatus,
)
