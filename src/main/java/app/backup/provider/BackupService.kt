/*
 * Marker type for the backup service, with no members declared.
 */
package app.backup.provider

interface BackupService
