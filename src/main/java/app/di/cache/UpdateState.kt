/*
 * Possible update states. Only Available carries the AppUpdateInfo returned by the check.
 */
package app.di.cache

import com.google.android.play.core.appupdate.AppUpdateInfo

sealed class UpdateState {
    object UpdateIdle : UpdateState()
    object UpdateDownloaded : UpdateState()
    object UpdateUnavailable : UpdateState()
    data class Available(val updateInfo: AppUpdateInfo) : UpdateState()
}
