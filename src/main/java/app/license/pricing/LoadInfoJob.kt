/*
 * Fetches license pricing, turns it into display texts and posts them to the purchase view model.
 * For both the month and year plans it shows the discounted new price when there is one and keeps
 * the base price as crossed-out text. The year plan is shown as a per-month amount. It also posts
 * the trial-or-activate label and the yearly total, and any exception is logged and closes the
 * screen.
 */
package app.license.pricing

import app.billing.google.DiscountGoogleLicensePrice
import app.billing.google.GoogleLicensePrice
import app.main.CoroutineUtils
import app.ui.strings.PluralStringResource
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.license.purchasing.PurchaseViewModel
import java.text.DecimalFormat
import kotlin.math.ceil
import timber.log.Timber

class LoadInfoJob(private val viewModel: PurchaseViewModel) {
    suspend fun run() {
        viewModel.isLoading.postValue(true)

        try {
            // The pattern keeps at most two fraction digits and drops trailing zeros, so 5.0
            // formats as "5" and 4.99 as "4.99".
            val decimal = DecimalFormat("##.##")

            val pricingList = viewModel.licenseInteractor.getDetails()
            // A discount yields its new price and period; a plain price yields nulls, so the base
            // price is used below.
            val (monthNewPrice, monthPeriod) = when (val month = pricingList.month) {
                is DiscountGoogleLicensePrice -> month.newPrice to month.period
                is GoogleLicensePrice -> null to null
            }
            val (yearNewPrice, _) = when (val year = pricingList.year) {
                is DiscountGoogleLicensePrice -> year.newPrice to year.period
                is GoogleLicensePrice -> null to null
            }

            val month = monthNewPrice ?: pricingList.month
            // Micros are divided by one million, so 4_990_000 shows as "4.99" followed by the
            // currency symbol.
            val monthPrice = decimal.format(month.priceMicros.toDouble() / 1_000_000) +
                    " " + CoroutineUtils.currencySymbol(month.currencyCode)
            // With a discount, the base month price becomes the crossed-out text.
            val monthDiscountPrice = if (monthNewPrice != null) {
                pricingList.month.priceMicros.let {
                    decimal.format(it.toDouble() / 1_000_000) +
                            " " + CoroutineUtils.currencySymbol(pricingList.month.currencyCode)
                }
            } else null

            val year = yearNewPrice ?: pricingList.year
            val yearCurrencySymbol = CoroutineUtils.currencySymbol(year.currencyCode)
            // Long division truncates, so 29_990_000 micros becomes "29".
            val yearPrice = (year.priceMicros / 1_000_000).toString() + " $yearCurrencySymbol"

            val monthYearPrice = year.priceMicros.toDouble() / 12 / 1_000_000

            // Above 10 the monthly share is rounded up to a whole number: 149_990_000 / 12 is
            // about 12.499 and shows as "13", while 29_990_000 / 12 is about 2.499 and shows as
            // "2.5".
            val yearPerMonthPrice = (if (monthYearPrice > 10) ceil(monthYearPrice).toInt()
                .toString() else decimal.format(monthYearPrice)) +
                    " $yearCurrencySymbol*"

            val yearDiscountPrice = if (yearNewPrice != null) {
                (pricingList.year.priceMicros.toDouble() / 12 / 1_000_000).let {
                    (if (it > 10) ceil(it).toInt().toString() else decimal.format(it)) +
                            " ${CoroutineUtils.currencySymbol(pricingList.year.currencyCode)}"
                }
            } else null

            // The checkPremium result picks the trial or the activate label, which is posted
            // through errorMessage.
            val isTrialAvailable = viewModel.licenseInteractor.checkPremium()
            viewModel.errorMessage.postValue(
                CoroutineUtils.stringResource(
                    if (isTrialAvailable) R.string.purchase_try_trial else R.string.purchase_activate
                )
            )
            viewModel.successMessage.postValue(
                CoroutineUtils.stringResource(R.string.purchase_per_year, yearPrice)
            )
            viewModel.licenseInfo.postValue(
                PriceData(
                    monthPrice = PriceText(
                        price = monthPrice,
                        crossedPrice = monthDiscountPrice,
                        period = monthPeriod?.let {
                            PluralStringResource(
                                R.plurals.purchase_discount_month_period,
                                it,
                                listOf(it)
                            )
                        }
                    ),
                    yearPrice = PriceText(
                        price = yearPerMonthPrice,
                        crossedPrice = yearDiscountPrice,
                        period = null
                    )
                )
            )
            // The purchasing state follows whether the month plan is discounted.
            viewModel.setPurchasing(monthNewPrice != null)
        } catch (e: Exception) {
            Timber.e(e)
            viewModel.closeEvent.postValue(Unit)
        }
        // Runs after success or a caught exception, so the loading flag is cleared either way.
        viewModel.isLoading.postValue(false)
    }
}
