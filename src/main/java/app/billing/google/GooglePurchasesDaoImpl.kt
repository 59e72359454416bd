/*
 * Wraps the Play Billing client to connect, list prices, run purchase flows and restore licences,
 * turning each purchase into a License of Yes or No. The constructor starts the connection, and a
 * finished setup scans all existing purchases in the background. Purchases go through
 * launchBillingFlow, and their result comes back through onPurchasesUpdated into a one-slot
 * channel that buy waits on. processPurchase acknowledges normal items and consumes the donation
 * SKU. Non-zero response codes are logged by processResponse and thrown as typed licence
 * exceptions from createBillingException.
 */
package app.billing.google

import android.app.Activity
import android.content.Context

import app.feature.remote.FeatureManager
import app.billing.license.License
import app.billing.license.LicenseStatus
import app.billing.license.isNotPremium

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.rentelix.android.todoapp.feature.license.data.google.LicenseBillingUnavailableException
import com.rentelix.android.todoapp.feature.license.data.google.LicenseDevErrorException
import com.rentelix.android.todoapp.feature.license.data.google.LicenseFeatureNotSupportedException
import com.rentelix.android.todoapp.feature.license.data.google.LicenseImpossibleOkCodeException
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

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel

import timber.log.Timber

class GooglePurchasesDaoImpl (
    context: Context,
    private val featureManager: FeatureManager
) : PurchasesUpdatedListener, BillingClientStateListener, GoogleBillingService {

    /**
     * Called by the library when the link drops, and reconnects at once; connectBillingClient
     * skips the call if the client already reports ready.
     */
    override fun onBillingServiceDisconnected() {
        Timber.d("onBillingServiceDisconnected")
        connectBillingClient()
    }

    companion object {
        /**
         * SKUs treated as consumable: acknowledgePurchase skips them and handleConsumablePurchase
         * consumes them, so they can be bought again.
         */
        private val DONATE_SKUS = listOf(
            "todoapp_inapp_donate"
        )
    }

    /**
     * Starts true and is cleared only when setup reports BILLING_UNAVAILABLE (3), which lets
     * waitBillingClientConnect stop polling a client that will never become ready.
     */
    private val retryConnect = AtomicBoolean(true)
    /**
     * Replaced with a fresh one-slot channel at the start of each buy; onPurchasesUpdated writes
     * the flow's response code and purchases into it, and buy reads them.
     */
    private lateinit var purchaseChannel: Channel<Pair<Int, List<Purchase>?>>
    /**
     * This object is both the purchase listener here and the connection listener in
     * connectBillingClient, so both callbacks arrive on the overrides below.
     */
    private val billingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    /**
     * Must be set before any buy call, because buy needs it to launch the billing flow and fails
     * with IllegalStateException when it is null.
     */
    var activity: Activity? = null

    init {
        connectBillingClient()
    }

    private fun connectBillingClient() {
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
        }
    }

    // true when the request succeeded and there is no subscription history yet
    override suspend fun isPremium(): Boolean {
        // Subscription history is used rather than current purchases, so a lapsed or cancelled
        // subscription still counts as history and gives false.
        val result = billingClient.queryPurchaseHistory(BillingClient.SkuType.SUBS)
        val responseCode = result.billingResult.responseCode

        processResponse("checkTrialAvailable", responseCode)

        return when {
            responseCode != 0 -> false
            result.purchaseHistoryRecordList.isNullOrEmpty() -> true
            else -> false
        }
    }

    override suspend fun queryLicense(): License {
        Timber.d("try to buy forever")
        // Buys the one-time forever item as INAPP and returns the License built from the flow's
        // first purchase.
        return buy("todoapp_inapp_forever", false)
    }

    override suspend fun refresh() {
        Timber.d("try to donate")
        // Runs the donation flow; the License result is dropped, and the purchase is consumed
        // inside processPurchase.
        buy("todoapp_inapp_donate", false)
    }

    override suspend fun fetchLicense(sku: String?): License {
        val year = sku ?: "todoapp_sub_year"
        Timber.d("try to buy year subscription(sku: $year)")
        return buy(year, true)
    }

    override suspend fun purchaseLicense(sku: String?): License {
        val month = sku ?: "todoapp_sub_month"
        Timber.d("try to buy month subscription(sku: $month)")
        return buy(month, true)
    }

    override suspend fun restoreLicense(): License {
        // Waits until the client is ready or retrying is off; in the second case the queries below
        // run on a client that is not ready.
        waitBillingClientConnect()
        // Both history requests discard their results.
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP) { _, _ -> }
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS) { _, _ -> }

        val purchaseResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
        val responseCode = purchaseResult.billingResult.responseCode
        processResponse("fetchLicense subs", responseCode)

        // Only the first active subscription is looked at; any PURCHASED one gives Yes and gets
        // acknowledged as a side effect.
        var license = processPurchase(purchaseResult.purchasesList)

        // With the remote forever-licence switch off, one-time purchases are never checked, so an
        // owned forever item still gives No here.
        if (!featureManager.isForeverLicenseEnabled()) {
            return license
        }
        if (license.isNotPremium()) {
            processResponse("fetchLicense inapp", responseCode)

            val purchaseResult2 = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
            // Of the in-app purchases, only the forever item counts; a donation purchase alone
            // leaves the licence at No.
            license = processPurchase(purchaseResult2.purchasesList?.firstOrNull {
                it.skus.first() == "todoapp_inapp_forever"
            }?.let { listOf(it) })
        }

        return license
    }

    override suspend fun getLicenseDetails(monthDiscountSku: String?, yearDiscountSku: String?): GoogleLicenseDetails {
        waitBillingClientConnect()

        // listOfNotNull drops absent discount SKUs, so the query asks for two to four subscription
        // SKUs.
        val skus = listOfNotNull(
            "todoapp_sub_month",
            "todoapp_sub_year",
            monthDiscountSku,
            yearDiscountSku
        )
        val details = loadSkuDetails(skus, true)

        // first throws NoSuchElementException if the store did not return the base month or year
        // SKU; the discount lookups use firstOrNull and become null instead.
        val month = details.first { it.sku == "todoapp_sub_month" }
        val year = details.first { it.sku == "todoapp_sub_year" }
        val monthDiscount = monthDiscountSku?.let { sku -> details.firstOrNull { skuDetails -> skuDetails.sku == sku } }
        val yearDiscount = yearDiscountSku?.let { sku -> details.firstOrNull { skuDetails -> skuDetails.sku == sku } }
        val price1 = createPrice(month, monthDiscount)
        val price2 = createPrice(year, yearDiscount)

        return GoogleLicenseDetails(price1, price2)
    }

    /**
     * Builds the shown price in micros, where 4990000 means 4.99. With no discount SKU it returns
     * the plain price; otherwise it wraps the base price with a discount price that always uses
     * the base SKU's currency code.
     */
    private fun createPrice(details: SkuDetails, salesDetails: SkuDetails?): LicensePrice {
        val currencyCode = details.priceCurrencyCode
        val amountMicros = details.priceAmountMicros

        val price1 = GoogleLicensePrice(priceMicros = amountMicros, code = currencyCode)
        var price2: LicensePrice = price1
        if (salesDetails != null) {
            // A non-blank introductory price wins: for example intro 990000 over 2 cycles gives
            // DiscountGoogleLicensePrice(base, 0.99, 2). Otherwise the discount SKU's regular
            // price is used with no cycle count.
            val amountNumCycles: Pair<GoogleLicensePrice, Int?> = if (!salesDetails.introductoryPrice.isBlank()) {
                val priceAmountMicros5 = salesDetails.introductoryPriceAmountMicros
                val introductoryPriceCycles = salesDetails.introductoryPriceCycles
                Pair(
                    GoogleLicensePrice(priceAmountMicros5, currencyCode),
                    introductoryPriceCycles
                )
            } else {
                val priceAmountMicros6 = salesDetails.priceAmountMicros
                Pair(GoogleLicensePrice(priceAmountMicros6, currencyCode), null)
            }

            price2 = DiscountGoogleLicensePrice(price1, amountNumCycles.first, amountNumCycles.second)
        }
        return price2
    }

    /**
     * Connection callback: on OK it restores state by running queryAllPurchases in the global
     * scope; on BILLING_UNAVAILABLE it turns off retrying so waiting callers can return.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        processResponse("onBillingSetupFinished", responseCode)

        if (responseCode == 0 /*BillingResponseCode.OK*/) {
            GlobalScope.launch {
                queryAllPurchases()
            }
        } else if(responseCode == 3 /*BillingResponseCode.BILLING_UNAVAILABLE*/) {
            retryConnect.set(false)
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, list: MutableList<Purchase>?) {
        // offer does not suspend, and fails when the channel already holds an unread result, so at
        // most one update waits for buy.
        purchaseChannel.offer(Pair(result.responseCode, list))
    }

    /**
     * Looks only at the first purchase in the list; a null or empty list, or a pending purchase,
     * gives No. Acknowledge runs before consume, and an exception from either ends the call
     * without a licence.
     */
    private suspend fun processPurchase(purchases: List<Purchase>?): License {
        return purchases?.firstOrNull()?.let { purchase ->
            Timber.d("processPurchase(${purchase.skus.first()})")
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                acknowledgePurchase(purchase)
                handleConsumablePurchase(purchase)
                License(LicenseStatus.Yes)
            } else {
                null
            }
        } ?: License(LicenseStatus.No)
    }

    private suspend fun acknowledgePurchase(purchase: Purchase) {
        val sku = purchase.skus.first()
        Timber.d("try acknowledge purchase($sku)")

        // Already acknowledged purchases need no second call, and donation SKUs are consumed
        // rather than acknowledged.
        if (purchase.isAcknowledged || DONATE_SKUS.contains(sku)) {
            Timber.d("acknowledge purchase($sku) not need")
            return
        }

        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        val result = billingClient.acknowledgePurchase(acknowledgePurchaseParams)
        processResponse("acknowledgePurchase", result.responseCode)
        // Any non-OK acknowledgement throws LicenseIsNotAcknowledgeException.
        if (result.responseCode != 0) {
            throw LicenseIsNotAcknowledgeException()
        }
    }

    private suspend fun handleConsumablePurchase(purchase: Purchase) {
        val sku = purchase.skus.first()
        Timber.d("try consumable purchase($sku)")

        // Only donation SKUs are consumed; subscriptions and the forever item keep their
        // ownership.
        if (!DONATE_SKUS.contains(sku)) {
            Timber.d("purchase($sku) is not consumable")
            return
        }

        val params = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        val result = billingClient.consumePurchase(params)
        val responseCode = result.billingResult.responseCode
        processResponse("handleConsumablePurchases", responseCode)
        if (result.billingResult.responseCode != 0) {
            throw IllegalStateException("can't consume $responseCode")
        }
    }

    /**
     * Queries the store for the given SKUs as SUBS or INAPP and returns their details only on
     * response code 0.
     */
    private suspend fun loadSkuDetails(skuList: List<String>, subscription: Boolean): List<SkuDetails> {
        val params = SkuDetailsParams
            .newBuilder()
            .setSkusList(skuList)
            .setType(if (subscription) BillingClient.SkuType.SUBS else BillingClient.SkuType.INAPP)
            .build()
        val result = billingClient.querySkuDetails(params)

        val responseCode = result.billingResult.responseCode
        val details = result.skuDetailsList

        processResponse("loadSkuDetails", responseCode)

        // A null details list throws IllegalStateException here, before the response code is
        // turned into a billing exception.
        checkNotNull(details)

        when (responseCode) {
            0 -> {}
            else -> throw createBillingException(responseCode)
        }

        return details
    }

    //region [buy]
    private suspend fun buy(sku: String, subscription: Boolean): License {
        val skuList = listOf(sku)
        val details = loadSkuDetails(skuList, subscription)
        val params = BillingFlowParams.newBuilder()
            .setSkuDetails(details.first())
            .build()
        // The channel is created before the flow is launched, so the purchase result has a place
        // to land when the listener fires.
        purchaseChannel = Channel(1)
        val activity = checkNotNull(this.activity)
        // This code only reports whether the flow could start; the user's actual choice arrives
        // later through the channel.
        val responseCode = billingClient.launchBillingFlow(activity, params).responseCode
        if (responseCode != 0) {
            throw createBillingException(responseCode)
        }

        // Suspends until onPurchasesUpdated delivers; a cancelled flow arrives as code 1 and is
        // thrown as LicensePurchaseCancelledException.
        val purchaseResult = purchaseChannel.receive()
        val responseCode2 = purchaseResult.first

        processResponse("buy $sku", responseCode2)

        if (responseCode2 != 0) {
            throw createBillingException(responseCode2)
        }
        return processPurchase(purchaseResult.second)
    }
    //endregion

    //region [query]
    private suspend fun queryPurchases(): List<Purchase> {
        // Combines active INAPP and SUBS purchases; a null list from either query adds nothing.
        val purchases = ArrayList<Purchase>()
        val resultInApp = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        resultInApp.purchasesList?.let { purchases.addAll(it) }

        val resultSubs = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
        resultSubs.purchasesList?.let { purchases.addAll(it) }

        return purchases
    }

    suspend fun queryAllPurchases() {
        Timber.d("queryAllPurchases")
        // Each purchase goes through processPurchase on its own, so every one of them gets
        // acknowledged or consumed, not just the first; the resulting licences are dropped.
        val allPurchases = queryPurchases()
        allPurchases.forEach {
            processPurchase(
                purchases = listOf(it)
            )
        }
    }


    //endregion

    private fun processResponse(name: String, responseCode: Int) {
        // The numbers match BillingClient.BillingResponseCode values. This is used only for
        // logging and does not change control flow.
        val message = when (responseCode) {
            -3 -> "$name BillingResponseCode.SERVICE_TIMEOUT"
            -2 -> "$name BillingResponseCode.FEATURE_NOT_SUPPORTED"
            -1 -> "$name BillingResponseCode.SERVICE_DISCONNECTED"
            0 -> "$name BillingResponseCode.OK"
            1 -> "$name BillingResponseCode.USER_CANCELED"
            2 -> "$name BillingResponseCode.SERVICE_UNAVAILABLE"
            3 -> "$name BillingResponseCode.BILLING_UNAVAILABLE"
            4 -> "$name BillingResponseCode.ITEM_UNAVAILABLE"
            5 -> "$name BillingResponseCode.DEVELOPER_ERROR"
            6 -> "$name BillingResponseCode.ERROR"
            7 -> "$name BillingResponseCode.ITEM_ALREADY_OWNED"
            8 -> "$name BillingResponseCode.ITEM_NOT_OWNED"
            else -> "$name: Unknown code"
        }
        Timber.d(message)
    }

    /**
     * Uses the same code table as processResponse. Callers throw only on non-zero codes, so the 0
     * entry is not reached from this file.
     */
    private fun createBillingException(responseCode: Int): Exception {
        return when (responseCode) {
            -3 -> LicenseServiceTimeoutException()
            -2 -> LicenseFeatureNotSupportedException()
            -1 -> LicenseServiceDisconnectedException()
            0 -> LicenseImpossibleOkCodeException()
            1 -> LicensePurchaseCancelledException()
            2 -> LicenseServiceUnavailableException()
            3 -> LicenseBillingUnavailableException()
            4 -> LicenseItemUnavailableException()
            5 -> LicenseDevErrorException()
            6 -> LicenseUnknownErrorException()
            7 -> LicenseItemAlreadyOwnedException()
            8 -> LicenseItemNotOwnedException()
            else -> LicensePurchaseException(responseCode)
        }
    }

    private suspend fun waitBillingClientConnect() {
        // Polls every 100 ms. Setup failures other than BILLING_UNAVAILABLE leave retryConnect
        // true, so the loop keeps waiting until a later connection succeeds.
        while (retryConnect.get() && !billingClient.isReady) {
            delay(100)
        }
    }
}
