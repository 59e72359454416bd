package app.main.feature.license.pricing

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.billing.token.TokenProvider
import app.di.DaggerAppComponent
import app.license.pricing.BuyForeverJob
import app.license.pricing.BuyJob
import app.license.pricing.PriceText
import app.ui.base.BaseFragment
import app.ui.strings.getMainActivity
import app.ui.strings.resolve
import app.undo2.UndoViewModelFactory
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.license.purchasing.PurchaseViewModel
import kotlinx.coroutines.launch

/**
 * The purchase screen: the month and year prices (a discounted price shows the old one crossed
 * out), the trial or activation prompt, and the buttons that buy premium. The view model loads
 * the prices (LoadInfoJob) and leaves the screen once the licence is premium; a failed load or
 * purchase closes it.
 */
class PricingFragment : BaseFragment(R.layout.pricing) {

    override val screenName = "PricingFragment"

    lateinit var vmFactory: UndoViewModelFactory

    lateinit var viewModel: PurchaseViewModel

    private var toast: Toast? = null

    /**
     * The host activity must implement TokenProvider, or the cast throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = (activity as TokenProvider).getToken() as DaggerAppComponent.MainComponent.PurchaseComponent
        vmFactory = UndoViewModelFactory(mapOf(PurchaseViewModel::class.java to component.viewModelProvider))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, vmFactory).get(PurchaseViewModel::class.java)
        lifecycle.addObserver(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getMainActivity()?.showReplyFab()

        viewModel.isLoading.observe(viewLifecycleOwner) { loading ->
            view.findViewById<ProgressBar>(R.id.pricing_progress).isVisible = loading == true
        }
        viewModel.licenseInfo.observe(viewLifecycleOwner) { prices ->
            showPrice(prices.monthPrice, R.id.pricing_month_price, R.id.pricing_month_crossed_price, R.id.pricing_month_period)
            showPrice(prices.yearPrice, R.id.pricing_year_price, R.id.pricing_year_crossed_price, null)
        }
        // The prompt: try the trial, or activate premium.
        viewModel.errorMessage.observe(viewLifecycleOwner) { prompt ->
            val text = prompt.resolve(view.context)
            view.findViewById<TextView>(R.id.pricing_hint).text = text
            view.findViewById<Button>(R.id.pricing_buy_btn).text = text
        }
        viewModel.successMessage.observe(viewLifecycleOwner) { yearTotal ->
            view.findViewById<TextView>(R.id.pricing_year_total).text = yearTotal.resolve(view.context)
        }
        viewModel.closeEvent.observe(viewLifecycleOwner) {
            toast?.cancel()
            toast = Toast.makeText(view.context, R.string.purchase_common_error_hint, Toast.LENGTH_LONG)
            toast?.show()
            onDismiss()
        }

        // The plan the buy button buys: the month (chosen first when it is discounted) or the year.
        viewModel.purchased.observe(viewLifecycleOwner) { month ->
            view.findViewById<View>(R.id.pricing_month).isSelected = month == true
            view.findViewById<View>(R.id.pricing_year).isSelected = month != true
        }
        view.findViewById<View>(R.id.pricing_month).setOnClickListener { viewModel.setPurchasing(true) }
        view.findViewById<View>(R.id.pricing_year).setOnClickListener { viewModel.setPurchasing(false) }

        view.findViewById<Button>(R.id.pricing_buy_btn).setOnClickListener {
            viewModel.viewModelScope.launch { BuyJob(viewModel).run() }
        }
        view.findViewById<Button>(R.id.pricing_buy_forever_btn).setOnClickListener {
            viewModel.viewModelScope.launch { BuyForeverJob(viewModel).run() }
        }
    }

    /**
     * The activity's button closes the screen.
     */
    override fun onDismiss() {
        getMainActivity()?.router?.exit()
    }

    private fun showPrice(price: PriceText, priceId: Int, crossedId: Int, periodId: Int?) {
        val view = view ?: return
        view.findViewById<TextView>(priceId).text = price.price
        view.findViewById<TextView>(crossedId).apply {
            text = price.crossedPrice
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            isVisible = price.crossedPrice != null
        }
        if (periodId != null) {
            view.findViewById<TextView>(periodId).apply {
                text = price.period?.resolve(context)
                isVisible = price.period != null
            }
        }
    }
}
