/*
 * Turns Play Core app-update checks and install progress into one StateFlow of UpdateState. The
 * state starts idle. checkForUpdate asks the AppUpdateManager for update info and maps the answer
 * onto the flow. A listener registered at construction moves the state to UpdateDownloaded once a
 * download finishes. release asks the manager to complete the update.
 */
package app.di.cache

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.android.play.core.tasks.TaskExecutors
import com.rentelix.android.todoapp.App
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber

class AppUpdateController(app: App) : UpdateController {

    /**
     * Shared failure handler for update-info requests. It only logs, so the state keeps its
     * previous value.
     */
    object UpdateFailureListener : OnFailureListener {
        override fun onFailure(e: Exception) {
            Timber.e(e, "Error when try get update info")
        }
    }

    /**
     * Taken once from the app's held manager, so every call in this class uses the same instance.
     */
    private val appUpdateManager: AppUpdateManager =
        app.appUpdateManager.value
    private val mutableState = MutableStateFlow<UpdateState>(UpdateState.UpdateIdle)
    /**
     * Read-only view of mutableState handed out by getState, so only this class can change the
     * value.
     */
    private val state: StateFlow<UpdateState> = mutableState

    init {
        // Registered at construction, so downloads finishing at any time still reach the state.
        // Other install statuses are ignored.
        appUpdateManager.registerListener(InstallStateUpdatedListener { installState ->
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                mutableState.value = UpdateState.UpdateDownloaded
            }
        })
    }

    override fun release() {
        appUpdateManager.completeUpdate()
    }

    override fun getState(): StateFlow<UpdateState> {
        return state
    }

    override fun checkForUpdate() {
        Timber.d("start checking update")
        val task = appUpdateManager.appUpdateInfo
        // Both listeners run on the main thread, so every state write from a check happens there.
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, UpdateFailureListener)
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, object :
            OnSuccessListener<AppUpdateInfo> {
            override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
                val updateAvailability = appUpdateInfo.updateAvailability()
                val installStatus = appUpdateInfo.installStatus()
                Timber.d("on sucess checking update updateAvailability = $updateAvailability installStatus = $installStatus")
                when (updateAvailability) {
                    UpdateAvailability.UPDATE_AVAILABLE -> {
                        mutableState.value = UpdateState.Available(appUpdateInfo)
                    }
                    UpdateAvailability.UPDATE_NOT_AVAILABLE -> {
                        mutableState.value = UpdateState.UpdateUnavailable
                    }
                    else -> {
                        if (installStatus == InstallStatus.DOWNLOADED) {
                            mutableState.value = UpdateState.UpdateDownloaded
                        }
                    }
                }
            }
        })
    }
}
