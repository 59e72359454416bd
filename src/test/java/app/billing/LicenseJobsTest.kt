/*
 * Tests the licence flow: the purchase screen with no store, restoring premium from a cloud user
 * record, the discount banner's timing, which SKU each buy asks for, and which store purchases
 * count. The first three tests use the app's own component from the Robolectric application: its
 * session, licence repository, billing service and preference store. The last two build a
 * LicenseInteractorImpl by hand over a GooglePurchasesDaoImpl whose private billingClient is
 * swapped by reflection for StoreDouble. StoreDouble records every SKU query and acknowledgement,
 * and the tests assert on those records after the calls. Asynchronous work reaches the assertions
 * through idle and waitFor, which run the main looper.
 */
package app.billing

import android.content.Context
import android.os.Looper
import app.analytics.EventLogger
import app.auth.AuthSession
import app.auth.firestore.FirestoreUserDao
import app.billing.google.GooglePurchasesDaoImpl
import app.billing.license.LicenseInteractorImpl
import app.billing.license.LicenseRepository
import app.billing.license.isPremium
import app.di.config.DiscountPolicyImpl
import app.feature.remote.FeatureManager
import app.feature.remote.FeatureManager2
import app.main.CoroutineUtils
import app.main.feature.license.pricing.PricingFragment
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.PriceChangeConfirmationListener
import com.android.billingclient.api.PriceChangeFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.rentelix.android.todoapp.App
import com.rentelix.android.todoapp.MainActivity
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.auth.User
import com.rentelix.android.todoapp.feature.license.data.google.LicenseBillingUnavailableException
import com.rentelix.android.todoapp.feature.license.data.google.LicenseIsNotAcknowledgeException
import com.rentelix.android.todoapp.feature.migration.FirestoreMigrationState
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * S8 and S9: buy premium, restore, and the one licence state. Billing 4.0.0 runs for real here
 * with no Play Store, so every start is unpaid; only this test's own calls (a cloud user record it
 * seeds with the premium flag, a store double it answers itself) make anyone premium.
 */
@RunWith(RobolectricTestRunner::class)
class LicenseJobsTest {

    /**
     * Started unpaid, the purchase screen opens, cannot load the prices because billing is
     * unavailable, says so with the code's message (a toast) and closes; nothing is bought.
     */
    @Test
    fun purchaseScreenOpensUnpaidAndShowsBillingUnavailable() {
        // The application is the one Robolectric created for this test, so appComponent yields the
        // app's real session, licence repository and billing service.
        val app = RuntimeEnvironment.getApplication() as App
        // The user is set before the activity is built, so the activity starts with an unpaid user
        // already in the session.
        app.appComponent.authSession.get().setUser(user("pricing-user", isPremium = false))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val licence = app.appComponent.licenseRepository.get()
        var opened = false
        // A callback is needed because the pricing fragment closes itself once prices fail, as the
        // later container check shows. Looking it up afterwards would miss it. The false argument
        // limits the callback to this manager's own fragments.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: androidx.fragment.app.FragmentManager, f: androidx.fragment.app.Fragment, v: android.view.View, s: android.os.Bundle?) {
                if (f is PricingFragment) opened = true
            }
        }, false)

        // Navigation work is queued on the main looper, so idle() must run it before the opened
        // flag can be true.
        activity.router.navigateTo("PURCHASE")
        idle()
        assertTrue(opened)

        // The expected text is read from resources, so the check follows the app's wording rather
        // than a copied literal.
        val text = app.getString(R.string.purchase_common_error_hint)
        // Price loading fails asynchronously, so waitFor polls for up to 30 seconds. If it times
        // out, the assertEquals below reports the toast text that was actually shown.
        waitFor { ShadowToast.getTextOfLatestToast() == text }
        assertEquals(text, ShadowToast.getTextOfLatestToast())
        assertFalse(activity.supportFragmentManager.findFragmentById(R.id.main_fragment_container) is PricingFragment)

        // Nothing is bought: the store is not there, a purchase fails, the licence stays unpaid.
        val store = app.appComponent.googleBillingService.get() as GooglePurchasesDaoImpl
        // realClient reads the private client out of the app's DAO. With no store it is not ready.
        assertFalse(realClient(store).isReady)
        runBlocking {
            try {
                // Any Exception passes. fail() throws AssertionError, which is an Error and not an
                // Exception, so the catch below cannot swallow it.
                licence.buyMonth()
                fail("bought without billing")
            } catch (e: Exception) {
                // billing is unavailable
            }
            // The licence is checked three ways (flow, synchronous isPremium and CoroutineUtils),
            // so each view must agree that it is unpaid.
            assertFalse(licence.observeLicense().first().isPremium())
        }
        assertFalse(licence.isPremium())
        assertFalse(CoroutineUtils.isPremium(runBlocking { licence.observeLicense().first() }))
    }

    /**
     * Restore reads the signed-in user's cloud premium flag: unpaid before, premium after, once
     * the test itself has put the flag into the Firestore stand-in.
     */
    @Test
    fun restoreWithSeededPremiumFlagMakesUserPremium() {
        val app = RuntimeEnvironment.getApplication() as App
        val component = app.appComponent
        val session = component.authSession.get()
        val licence = component.licenseRepository.get()
        runBlocking {
            session.setUser(user("restore-user", isPremium = false))
            // runCatching ignores a failing refresh; only the unpaid state afterwards matters
            // here.
            runCatching { licence.refreshLicense() }
            assertFalse(licence.observeLicense().first().isPremium())
            assertFalse(licence.isPremium())

            // await() waits for the write to finish, so the read on the next line finds the
            // document with isPremium set to true.
            Firebase.firestore.document("/users_1/restore-user").set(
                mapOf("email" to "restore@example.com", "name" to "Restore", "isPremium" to true)
            ).await()
            // The user is loaded back through FirestoreUserDao, so the premium flag comes from the
            // stored document and not from user(). The !! fails the test if no record is found.
            session.setUser(FirestoreUserDao().getUserFromCloud("restore-user")!!)
            // Unlike the first refresh, this one must succeed, so it is not wrapped.
            licence.refreshLicense()

            assertTrue(licence.observeLicense().first().isPremium())
        }
        assertTrue(licence.isPremium())
        assertTrue(licence.isReady())
        // getLicenseState is read here in addition to observeLicense above, and it must also
        // report premium.
        assertTrue(CoroutineUtils.isPremium(runBlocking { licence.getLicenseState().first() }))
    }

    /**
     * The promo banner: unpaid users with a discount SKU get the sales banner (2) only when more
     * than 8 hours have passed since the last one was closed; premium users never get one.
     */
    @Test
    fun bannerIntervalIsEightHours() {
        val app = RuntimeEnvironment.getApplication() as App
        app.appComponent.authSession.get().setUser(user("banner-user", isPremium = false))
        // The month discount SKU is what makes a banner possible. The last null check below shows
        // that Remote() without one gives no banner.
        val policy = DiscountPolicyImpl(Remote(month = "todoapp_sub_month_sale"), app.appComponent.preferenceStore.get())
        // The file name ends with the id of the session user set above. The policy's close time is
        // read from this user's preferences.
        val prefs = app.getSharedPreferences("com.rentelix.todoapp_preferences_banner-user", Context.MODE_PRIVATE)
        // 8 hours is 28,800,000 ms.
        val eightHours = TimeUnit.HOURS.toMillis(8)

        // The close time is 8 hours minus 60,000 ms ago, so 7 h 59 min have passed: under the
        // interval, no banner. commit() writes synchronously, so the policy reads the new value at
        // once.
        prefs.edit().putLong("KEY_LAST_CLOSED_ADS_TIME", System.currentTimeMillis() - eightHours + 60_000).commit()
        assertNull(policy.getDiscount(false))
        // 8 h 1 min have passed, which is over the interval, so banner 2 is offered.
        prefs.edit().putLong("KEY_LAST_CLOSED_ADS_TIME", System.currentTimeMillis() - eightHours - 60_000).commit()
        assertEquals(2, policy.getDiscount(false))
        // With true (premium) the result is null even though the interval has passed.
        assertNull(policy.getDiscount(true))
        assertNull(DiscountPolicyImpl(Remote(), app.appComponent.preferenceStore.get()).getDiscount(false))

        // After banner 2 is recorded as shown, the next call returns null again.
        policy.recordShown(2)
        assertNull(policy.getDiscount(false))
    }

    /**
     * Month buys the month SKU and year the year SKU, or the discounted SKU of each when the remote
     * config names one; with billing unavailable nothing is bought.
     */
    @Test
    fun monthBuysMonthSkuYearBuysYearSku() {
        val (store, licence) = licence(Remote())
        // A failing SKU query makes each buy throw LicenseBillingUnavailableException before any
        // purchase flow starts.
        store.skuResponse = BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
        assertUnavailable { licence.buyMonth() }
        assertUnavailable { licence.buyYear() }
        // Each buy queries exactly one list holding one SKU, month first and then year, both as
        // subscriptions.
        assertEquals(listOf(listOf("todoapp_sub_month"), listOf("todoapp_sub_year")), store.skuQueries)
        assertEquals(listOf(BillingClient.SkuType.SUBS, BillingClient.SkuType.SUBS), store.skuTypes)

        // A separate store and licence keep the sale queries out of the first store's records.
        val (saleStore, saleLicence) = licence(Remote(month = "todoapp_sub_month_sale", year = "todoapp_sub_year_sale"))
        saleStore.skuResponse = BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
        assertUnavailable { saleLicence.buyMonth() }
        assertUnavailable { saleLicence.buyYear() }
        assertEquals(listOf(listOf("todoapp_sub_month_sale"), listOf("todoapp_sub_year_sale")), saleStore.skuQueries)

        // None of the four failed buys may leave either licence premium.
        assertFalse(licence.isPremium())
        assertFalse(saleLicence.isPremium())
    }

    /**
     * The store's purchase counts only when it is purchased (not pending) and acknowledged.
     */
    @Test
    fun pendingOrUnacknowledgedPurchaseIsNotPremium() {
        // pending: not premium, and nothing is acknowledged
        val (pendingStore, pending) = licence(Remote())
        // purchaseState 4 stands for the pending case here and 0 for purchased, following this
        // test's own comments.
        pendingStore.purchases = listOf(purchase("pending-token", state = 4, acknowledged = false))
        runBlocking { pending.refreshLicense() }
        assertFalse(pending.isPremium())
        // An empty list shows that the licence never tried to acknowledge the pending purchase.
        assertTrue(pendingStore.acknowledged.isEmpty())

        // purchased but the acknowledgement fails: the restore fails, not premium
        val (failStore, notAcknowledged) = licence(Remote())
        failStore.purchases = listOf(purchase("unacknowledged-token", state = 0, acknowledged = false))
        // The purchase is valid but its acknowledgement answers ERROR, so refreshLicense must
        // throw LicenseIsNotAcknowledgeException.
        failStore.acknowledgeResponse = BillingClient.BillingResponseCode.ERROR
        runBlocking {
            try {
                notAcknowledged.refreshLicense()
                fail("an unacknowledged purchase was accepted")
            } catch (e: LicenseIsNotAcknowledgeException) {
                // expected
            }
        }
        assertFalse(notAcknowledged.isPremium())
        // The token is recorded before the store answers, so this shows one attempt was made even
        // though it failed.
        assertEquals(listOf("unacknowledged-token"), failStore.acknowledged)

        // purchased and acknowledged now (this test's own store answers): premium
        val (okStore, acknowledged) = licence(Remote())
        // This purchase has the same shape as the failing case. Only acknowledgeResponse differs,
        // and it keeps its default of OK.
        okStore.purchases = listOf(purchase("ok-token", state = 0, acknowledged = false))
        runBlocking { acknowledged.refreshLicense() }
        assertTrue(acknowledged.isPremium())
        assertEquals(listOf("ok-token"), okStore.acknowledged)
    }

    /**
     * Only LicenseBillingUnavailableException is expected. Any other exception, and the
     * AssertionError from fail(), propagate and fail the test.
     */
    private fun assertUnavailable(buy: suspend () -> Unit) = runBlocking {
        try {
            buy()
            fail("bought without billing")
        } catch (e: LicenseBillingUnavailableException) {
            // expected
        }
    }

    /**
     * A licence over the real purchases DAO whose store is this test's double.
     */
    private fun licence(remote: FeatureManager2): Pair<StoreDouble, LicenseRepository> {
        val context = RuntimeEnvironment.getApplication()
        // Every flag in Features() is off.
        val dao = GooglePurchasesDaoImpl(context, Features())
        val store = StoreDouble()
        // The private field is found by name and replaced after construction, so the DAO talks
        // only to the double. Renaming billingClient makes getDeclaredField throw at run time.
        GooglePurchasesDaoImpl::class.java.getDeclaredField("billingClient").apply { isAccessible = true }.set(dao, store)
        // The session is signed out, and reading its user or userId throws. So these tests'
        // outcomes depend on what they set on the store.
        return store to LicenseInteractorImpl(SignedOut(), dao, remote, Events())
    }

    /**
     * This reads the same private field that licence() writes. The cast fails if the field holds
     * something other than a BillingClient.
     */
    private fun realClient(dao: GooglePurchasesDaoImpl): BillingClient =
        GooglePurchasesDaoImpl::class.java.getDeclaredField("billingClient").apply { isAccessible = true }.get(dao) as BillingClient

    /**
     * Purchase parses the JSON for its fields. The signature is not checked by anything shown
     * here.
     */
    private fun purchase(token: String, state: Int, acknowledged: Boolean) = Purchase(
        """{"orderId":"order-$token","packageName":"com.rentelix.android.todoapp","productId":"todoapp_sub_month",""" +
            """"purchaseTime":1,"purchaseState":$state,"purchaseToken":"$token","acknowledged":$acknowledged}""",
        "signature"
    )

    /**
     * Only the id and isPremium vary. Email and name come from the id, and the migration state is
     * always NEED_CHECK.
     */
    private fun user(id: String, isPremium: Boolean) =
        User(id, "$id@example.com", id, null, null, isPremium, FirestoreMigrationState.NEED_CHECK)

    /**
     * Runs every task queued on the main looper up to now.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls without failing on timeout; callers assert afterwards. Each round runs the looper,
     * then sleeps 50 ms so background threads can progress. The last idle() runs anything they
     * posted.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(50)
        }
        idle()
    }

    /**
     * Only the response code is set.
     */
    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

    /**
     * The Play Store as this test answers it: ready, it records the SKUs asked for and the
     * purchases acknowledged, and answers with the codes and purchases the test sets.
     */
    private inner class StoreDouble : BillingClient() {
        // Each entry is one query's SKU list, in call order.
        val skuQueries = ArrayList<List<String>>()
        val skuTypes = ArrayList<String>()
        // Purchase tokens, in the order acknowledgement was asked for.
        val acknowledged = ArrayList<String>()
        var skuResponse = BillingClient.BillingResponseCode.OK
        var acknowledgeResponse = BillingClient.BillingResponseCode.OK
        var purchases: List<Purchase> = emptyList()

        override fun isReady() = true
        override fun getConnectionState() = BillingClient.ConnectionState.CONNECTED
        // Setup finishes synchronously with code 0 (OK), inside the call.
        override fun startConnection(listener: BillingClientStateListener) = listener.onBillingSetupFinished(result(0))
        override fun endConnection() = Unit
        override fun isFeatureSupported(feature: String) = result(0)
        // Records the query and then answers with the code the test chose and no SKU details.
        override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
            skuQueries.add(params.skusList)
            skuTypes.add(params.skuType)
            listener.onSkuDetailsResponse(result(skuResponse), emptyList())
        }
        // Always BILLING_UNAVAILABLE, so no purchase flow can succeed through the double.
        override fun launchBillingFlow(activity: android.app.Activity, params: BillingFlowParams) =
            result(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)
        // Only subscription queries see the test's purchases; every other type gets an empty list.
        override fun queryPurchases(skuType: String) = Purchase.PurchasesResult(
            result(0), if (skuType == BillingClient.SkuType.SUBS) purchases else emptyList()
        )
        // Delegates to queryPurchases, so both query paths return the same purchases. The elvis
        // operator covers a null list.
        override fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) =
            listener.onQueryPurchasesResponse(result(0), queryPurchases(skuType).purchasesList ?: emptyList())
        override fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) =
            listener.onPurchaseHistoryResponse(result(0), emptyList())
        // The token is stored before the answer, so failed acknowledgements are recorded too.
        override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
            acknowledged.add(params.purchaseToken)
            listener.onAcknowledgePurchaseResponse(result(acknowledgeResponse))
        }
        override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) =
            listener.onConsumeResponse(result(0), params.purchaseToken)
        override fun launchPriceChangeConfirmationFlow(
            activity: android.app.Activity,
            params: PriceChangeFlowParams,
            listener: PriceChangeConfirmationListener
        ) = Unit
    }

    /**
     * A null SKU means that no discount SKU is configured.
     */
    private class Remote(private val month: String? = null, private val year: String? = null) : FeatureManager2 {
        override suspend fun activate() = Unit
        override suspend fun fetch() = Unit
        override fun getSubMonthDiscountSku() = month
        override fun getSubYearDiscountSku() = year
    }

    /**
     * Every flag is off and every call returns at once.
     */
    private class Features : FeatureManager {
        override val isFirestoreEnabled = false
        override val isFirestoreSyncEnabled = false
        override fun isFirestoreLaunchCompleted() = false
        override fun isForeverLicenseEnabled() = false
        override fun isInAppReviewEnabled() = false
        override fun isEnabled() = false
        override fun isFeatureEnabled() = false
        override fun trackFeedback() = Unit
    }

    /**
     * isLoggedIn is false, and reading user or userId throws, so any read of them fails loudly.
     */
    private class SignedOut : AuthSession {
        override val isLoggedIn = false
        override val user: User get() = error("signed out")
        override val userId: String get() = error("signed out")
        override fun setUser(user: User) = Unit
        override fun clearUser() = Unit
    }

    /**
     * Every event is ignored, so logging has no effect on the licence under test.
     */
    private class Events : EventLogger {
        override fun loginButtonClicked(registrationProvider: EventLogger.RegistrationProvider) = Unit
        override fun loginError(reason: String, registrationProvider: EventLogger.RegistrationProvider) = Unit
        override fun disableTrackers() = Unit
        override fun enableTrackers() = Unit
        override fun purchaseScreenOpened(from: String) = Unit
        override fun purchaseStarted() = Unit
        override fun purchaseSucceeded() = Unit
        override fun purchaseFailed(reason: String) = Unit
        override fun purchaseCanceled() = Unit
        override fun rateUsShown() = Unit
        override fun rateUsPositive() = Unit
        override fun rateUsNegative() = Unit
        override fun rateUsLater() = Unit
        override fun updateDialogShown() = Unit
        override fun updateButtonClicked() = Unit
        override fun premiumDialogShown(from: String) = Unit
        override fun premiumDialogPositive(from: String) = Unit
        override fun premiumDialogCancel(from: String) = Unit
        override fun logout() = Unit
    }
}
