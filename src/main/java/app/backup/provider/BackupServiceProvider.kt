/*
 * Gives access to a single backup service through a read-only property.
 */
package app.backup.provider

interface BackupServiceProvider {
    val backupService: BackupService
}
