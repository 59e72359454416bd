/*
 * File-based backup operations: upload from a file, download into a file, find the last backup.
 */
package app.backup

import java.io.File

interface FileBackupRepository {
    suspend fun uploadBackupFromFile(userId: String, fileToUpload: File)
    suspend fun downloadBackupToFile(userId: String, fileToWriteTo: File)
    suspend fun tryFindLastBackup(userId: String): Backup?
}
