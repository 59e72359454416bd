/*
 * Contract for starting and stopping a recurring backup job.
 */
package app.backup.scheduler

interface BackupScheduler {
    fun schedule()
    fun cancel()
}
