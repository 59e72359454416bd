/*
 * Schedules and cancels a daily backup job through WorkManager. Both methods use the same unique
 * work name, so cancel only stops the job that schedule enqueued.
 */
package app.backup.scheduler

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.rentelix.android.todoapp.feature.backup.work.BackupWork
import timber.log.Timber
import java.util.concurrent.TimeUnit

class WorkBackupScheduler(private val context: Context) : BackupScheduler {

    override fun cancel() {
        WorkManager.getInstance(context).cancelUniqueWork("BackupWork")
        Timber.d("cancel scheduled backup")
    }

    override fun schedule() {
        val constraints: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        // The job repeats every day with a one-hour flex window. WorkManager runs it in the last
        // hour of each day-long period, and only while a network is connected.
        val backupRequest: PeriodicWorkRequest = PeriodicWorkRequestBuilder<BackupWork>(1, TimeUnit.DAYS, 1, TimeUnit.HOURS)
            .setConstraints(constraints)
            .build()

        // KEEP leaves an already enqueued job as it is, so calling schedule again does not restart
        // its timing.
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork("BackupWork", ExistingPeriodicWorkPolicy.KEEP, backupRequest)
        Timber.d("schedule backup")
    }
}
