/*
 * Logs a purchase-screen open tagged ADS_BANNER_MAIN, then navigates the router to PURCHASE with
 * no argument.
 */
package app.task.main

import com.rentelix.android.todoapp.feature.task.main.TaskMainViewModel

class ShowBannerAdsAction(private val viewModel: TaskMainViewModel): () -> Unit {
    override operator fun invoke() {
        viewModel.analytics.purchaseScreenOpened("ADS_BANNER_MAIN")
        viewModel.router.navigateTo("PURCHASE", null)
    }
}
