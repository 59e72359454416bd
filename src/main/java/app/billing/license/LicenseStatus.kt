package app.billing.license

/**
 * NotInitialized is the starting value, before any refresh or purchase.
 */
enum class LicenseStatus {
    No, // no license
    Yes, // has license
    NotInitialized // not known yet
}
