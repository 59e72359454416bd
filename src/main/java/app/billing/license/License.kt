package app.billing.license

/**
 * Data class, so two licenses with equal premium status compare equal.
 */
data class License(
    val premium: LicenseStatus,
)

/**
 * The one licence state every gate reads: premium only when the licence says Yes. An unknown
 * (null or NotInitialized) licence is not premium.
 */
fun License?.isPremium(): Boolean = this?.premium == LicenseStatus.Yes

fun License?.isNotPremium(): Boolean = !isPremium()

val License?.isPremium: Boolean
    @JvmName("isPremiumLicense") get() = isPremium()
