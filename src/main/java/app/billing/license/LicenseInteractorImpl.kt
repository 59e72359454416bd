/*
 * Keeps one app-wide license state and runs purchase, restore and detail requests through a
 * billing service, using SKUs from a remote feature manager and sending analytics events around
 * each attempt. Each purchase method logs a start, calls the billing service, logs success or a
 * non-premium result, and passes the returned license to updateState. A cancelled purchase is
 * swallowed and logged as cancelled. Any other failure is reported with a readable reason and
 * rethrown, and the state is left untouched. Callers collect the state through observeLicense,
 * while isReady reads its current value.
 */
package app.billing.license

import app.auth.AuthSession
import app.analytics.EventLogger
import app.billing.google.GoogleBillingService
import app.billing.google.GoogleLicenseDetails
import app.feature.remote.FeatureManager2
import com.rentelix.android.todoapp.feature.license.data.google.LicenseBillingUnavailableException
import com.rentelix.android.todoapp.feature.license.data.google.LicenseDevErrorException
import com.rentelix.android.todoapp.feature.license.data.google.LicenseException
import com.rentelix.android.todoapp.feature.license.data.google.LicenseFeatureNotSupportedException
import com.rentelix.android.todoapp.feature.license.data.google.LicenseImpossibleOkCodeException
import com.rentelix.android.todoapp.feature.license.data.google.LicenseIsHackedException
import com.rentelix.android.todoapp.feature.license.data.google.LicenseIsNotAcknowledgeException
import com.rentelix.android.todoapp.feature.license.data.google.LicenseItemAlreadyOwnedException
import com.rentelix.android.todoapp.feature.license.data.google.LicenseItemNotOwnedException
import com.rentelix.android.todoapp.feature.license.data.google.LicenseItemUnavailableException
import com.rentelix.android.todoapp.feature.license.data.google.LicensePurchaseCancelledException
import com.rentelix.android.todoapp.feature.license.data.google.LicensePurchaseException
import com.rentelix.android.todoapp.feature.license.data.google.LicenseServiceDisconnectedException
import com.rentelix.android.todoapp.feature.license.data.google.LicenseServiceTimeoutException
import com.rentelix.android.todoapp.feature.license.data.google.LicenseServiceUnavailableException
import com.rentelix.android.todoapp.feature.license.data.google.LicenseUnknownErrorException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

/**
 * Every public entry point is a suspend function except observeLicense and isReady, and the five
 * interface aliases near the end only delegate.
 */
class LicenseInteractorImpl(
    private val session: AuthSession,
    private val googlePurchasesDao: GoogleBillingService,
    private val remoteFeatureManager: FeatureManager2,
    private val analytics: EventLogger
) : LicenseRepository {

    /**
     * Only updateState writes this, so observers see NotInitialized until a purchase or
     * refreshLicense completes.
     */
    private val state: MutableStateFlow<License> =
        MutableStateFlow(License(LicenseStatus.NotInitialized))

    override suspend fun checkPremium(): Boolean {
        // Asks the billing service directly and neither reads nor changes the cached state, unlike
        // isReady.
        return googlePurchasesDao.isPremium()
    }

    // buys the lifetime license and updates the state
    override suspend fun buyForever() {
        // log event
        analytics.purchaseStarted()

        // The start event is logged before the try, so each attempt that gets this far records a
        // start followed by exactly one of succeeded, failed or canceled.
        try {
            val license = googlePurchasesDao.queryLicense()
            // A returned license that is not premium still replaces the state, so the flow can
            // move from NotInitialized to a non-premium status here.
            if (license.isPremium()) {
                // log event
                analytics.purchaseSucceeded()
            } else {
                // log event
                analytics.purchaseFailed("impossible")
            }
            // update state
            updateState(license)
        } catch (e: Exception) {
            Timber.e(e)
            // Cancellation counts as a normal outcome: nothing is rethrown and the state keeps its
            // previous value. Every other exception goes to analytics before it is rethrown to the
            // caller.
            if (e !is LicensePurchaseCancelledException) {
                reportError(e)
                throw e
            } else {
                // log event
                analytics.purchaseCanceled()
            }
        }
    }

    // makes a donation; the license state is not changed
    override suspend fun donate() {
        // log event
        analytics.purchaseStarted()

        try {
            // No success event is logged and nothing is stored, so a normal return leaves only the
            // start event in analytics.
            googlePurchasesDao.refresh()
        } catch (e: Exception) {
            Timber.e(e)
            if (e !is LicensePurchaseCancelledException) {
                reportError(e)
                throw e
            } else {
                // log event
                analytics.purchaseCanceled()
            }
        }
    }

    /**
     * Collectors get the current license at once and then each distinct change, because the
     * backing value is a state flow.
     */
    override fun observeLicense(): Flow<License> {
        return state
    }

    // buys the monthly subscription with the SKU from the remote config
    override suspend fun buyMonth() {
        // log event
        analytics.purchaseStarted()

        // The SKU is read outside the try and without fetching the config first. A failure here is
        // neither reported nor caught, and it propagates after the start event has been logged.
        val monthDiscountSku = remoteFeatureManager.getSubMonthDiscountSku()
        try {
            val license = googlePurchasesDao.purchaseLicense(monthDiscountSku)
            if (license.isPremium()) {
                // log event
                analytics.purchaseSucceeded()
            } else {
                // log event
                analytics.purchaseFailed("impossible")
            }
            // update state
            updateState(license)
        } catch (e: Exception) {
            Timber.e(e)
            if (e !is LicensePurchaseCancelledException) {
                reportError(e)
                throw e
            } else {
                // log event
                analytics.purchaseCanceled()
            }
        }
    }

    // reloads the license state
    override suspend fun refreshLicense() {
        // if user is signed in and the account has premium
        if (session.isLoggedIn && session.user.isPremium) {
            // is premium
            updateState(License(LicenseStatus.Yes))
        } else {
            // otherwise ask the Google purchases
            val state = try {
                // Failures are logged and rethrown without reportError or any analytics event, and
                // the state keeps its old value. The session branch above never contacts the
                // billing service.
                googlePurchasesDao.restoreLicense()
            } catch (e: Exception) {
                Timber.e(e)
                throw e
            }
            // update state
            updateState(state)
        }
    }

    override suspend fun getDetails(): GoogleLicenseDetails {
        // fetch the parameters
        remoteFeatureManager.fetch()

        // fetch is awaited first so that both SKUs read here reflect the fetched config.
        val monthDiscountSku = remoteFeatureManager.getSubMonthDiscountSku()
        val yearDiscountSku = remoteFeatureManager.getSubYearDiscountSku()

        // get details for the discount SKUs
        val details = googlePurchasesDao.getLicenseDetails(
            monthDiscountSku,
            yearDiscountSku
        )

        return details
    }

    // buys the yearly subscription with the SKU from the remote config
    override suspend fun buyYear() {
        // log event
        analytics.purchaseStarted()

        val yearDiscountSku = remoteFeatureManager.getSubYearDiscountSku()
        try {
            // This has the same shape as buyMonth, but the billing call is fetchLicense with the
            // yearly SKU. A failure while reading the SKU escapes before the try.
            val license = googlePurchasesDao.fetchLicense(yearDiscountSku)
            if (license.isPremium()) {
                // log event
                analytics.purchaseSucceeded()
            } else {
                // log event
                analytics.purchaseFailed("impossible")
            }
            // update state
            updateState(license)
        } catch (e: Exception) {
            Timber.e(e)
            if (e !is LicensePurchaseCancelledException) {
                reportError(e)
                throw e
            } else {
                // log event
                analytics.purchaseCanceled()
            }
        }
    }

    override fun isReady(): Boolean {
        // Reads only the cached state, so the result reflects the last value written by
        // updateState and no billing call is made.
        return state.value.isPremium()
    }

    // The interface's other names for the same jobs: the buy button (month or year), the forever
    // button, the donation, and the refresh after start and sign-in.
    override suspend fun acknowledge() = buyMonth()

    override suspend fun launchPurchase() = buyYear()

    override suspend fun connect() = buyForever()

    override suspend fun disconnect() = donate()

    override suspend fun consume() = refreshLicense()

    private fun reportError(e: Exception) {
        // The when has no else branch, so as an expression it compiles only while these cases
        // cover every LicenseException subtype. Adding a subtype means adding a case here. For
        // example, a LicensePurchaseException with responseCode 3 is logged as
        // "LicensePurchase(code 3)".
        val message = if (e is LicenseException) {
            when (e) {
                is LicenseIsHackedException -> "LicenseIsHacked"
                is LicenseIsNotAcknowledgeException -> "LicenseIsNotAcknowledge"
                is LicenseServiceUnavailableException -> "LicenseServiceUnavailable"
                is LicenseServiceDisconnectedException -> "LicenseServiceDisconnected"
                is LicenseImpossibleOkCodeException -> "LicenseImpossibleOkCode"
                is LicenseFeatureNotSupportedException -> "LicenseFeatureNotSupported"
                is LicenseServiceTimeoutException -> "LicenseServiceTimeout"
                is LicenseBillingUnavailableException -> "LicenseBillingUnavailable"
                is LicenseItemUnavailableException -> "LicenseItemUnavailable"
                is LicenseDevErrorException -> "LicenseDevError"
                is LicenseUnknownErrorException -> "LicenseUnknownError"
                is LicenseItemAlreadyOwnedException -> "LicenseItemAlreadyOwned"
                is LicenseItemNotOwnedException -> "LicenseItemNotOwned"
                is LicensePurchaseCancelledException -> "LicensePurchaseCancelled"
                is LicensePurchaseException -> "LicensePurchase(code ${e.responseCode})"
            }
        } else {
            // Other exceptions use their own message. A null message is sent as "other" on the
            // next line.
            e.message
        }
        analytics.purchaseFailed(message ?: "other")
    }

    private fun updateState(newState: License) {
        // The state is replaced only when the new license differs by equality, so a repeated
        // identical result causes no write.
        if (state.value != newState) {
            state.value = newState
        }
    }
}
