/*
 * Coroutine body that branches on the license: premium users get true posted to booleanEvent,
 * while all others have the view model's initiator set to FEATURE_MY_DAY.
 */
package app.task.main

import app.billing.license.isPremium
import com.rentelix.android.todoapp.feature.task.main.TaskMainViewModel
import kotlinx.coroutines.CoroutineScope

class MyDayCoroutine(private val viewModel: TaskMainViewModel): suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (viewModel.licenseInteractor.isPremium()){
            viewModel.booleanEvent.setValue(true)
        } else {
            viewModel.setInitiator("FEATURE_MY_DAY")
        }
    }
}
