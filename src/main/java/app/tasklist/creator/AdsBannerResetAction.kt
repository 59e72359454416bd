/*
 * A callback that records the purchase screen opening for the list-creator ad banner, then routes
 * to purchase.
 */
package app.tasklist.creator

import com.rentelix.android.todoapp.feature.task.list.creator.TaskListCreatorViewModel

class AdsBannerResetAction(private val viewModel: TaskListCreatorViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.analytics.purchaseScreenOpened("ADS_BANNER_LIST_CREATOR")
        viewModel.router.navigateTo("PURCHASE", null)
    }
}
