/*
 * Clears the ad banner value, first passing a non-null index to the ads use case's recordShown.
 */
package app.task.main

import com.rentelix.android.todoapp.feature.task.main.TaskMainViewModel

class ClearTaskAction(private val viewModel: TaskMainViewModel, private val index: Int?): () -> Unit {
    override operator fun invoke() {
        index?.let(viewModel.adsUseCase::recordShown)
        viewModel.adsBanner.setValue(null)
    }
}
