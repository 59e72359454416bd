/*
 * Buys the lifetime license through the view model's license interactor and posts a close event if
 * that throws.
 */
package app.license.pricing

import com.rentelix.android.todoapp.feature.license.purchasing.PurchaseViewModel

class BuyForeverJob(private val viewModel: PurchaseViewModel) {
    suspend fun run() {
        try {
            viewModel.licenseInteractor.buyForever()
        } catch (e: Exception) {
            viewModel.closeEvent.postValue(Unit)
        }
    }
}
