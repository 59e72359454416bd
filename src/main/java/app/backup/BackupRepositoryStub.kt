/*
 * Fake backup store in which every call waits three seconds, then finds no backup and moves no
 * data.
 */
package app.backup

import java.io.File
import kotlinx.coroutines.delay

class BackupRepositoryStub : FileBackupRepository {

    override suspend fun tryFindLastBackup(userId: String): Backup? {
        delay(3000L)
        return null
    }

    override suspend fun downloadBackupToFile(userId: String, file: File) {
        delay(3000L)
    }

    override suspend fun uploadBackupFromFile(userId: String, file: File) {
        delay(3000L)
    }
}
