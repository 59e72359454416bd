/*
 * Backup operations keyed by user id. getBackup returns a nullable Backup.
 */
package app.backup

interface BackupRepository {
    suspend fun uploadBackup(userId: String)
    suspend fun downloadBackup(userId: String, restart: Boolean)
    suspend fun getBackup(userId: String): Backup?
}
