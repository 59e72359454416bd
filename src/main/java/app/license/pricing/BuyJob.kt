/*
 * Buys a plan through the license interactor and posts a close event when the purchase throws.
 */
package app.license.pricing

import com.rentelix.android.todoapp.feature.license.purchasing.PurchaseViewModel

class BuyJob(private val viewModel: PurchaseViewModel) {
    suspend fun run() {
        try {
            // When isPurchased is true the monthly plan is bought; when false, the yearly one.
            if (viewModel.isPurchased) {
                viewModel.licenseInteractor.buyMonth()
            } else {
                viewModel.licenseInteractor.buyYear()
            }
        } catch (e: Exception) {
            viewModel.closeEvent.postValue(Unit)
        }
    }
}
