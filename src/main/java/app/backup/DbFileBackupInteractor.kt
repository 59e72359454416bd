/*
 * Moves a user's database file to and from a file-based backup store and reports whether a stored
 * backup exists. Restoring downloads straight over the user's database file. It then removes that
 * user's -shm and -wal files so SQLite does not pair stale ones with the new file, and can restart
 * the process. Uploading first runs a WAL checkpoint so writes still held in the -wal file reach
 * the main file, then sends that file.
 */
package app.backup

import android.content.Context
import androidx.sqlite.db.SimpleSQLiteQuery
import app.di.core.DbProvider
import app.ui.strings.isWalJournalSupported
import com.jakewharton.processphoenix.ProcessPhoenix
import java.io.File
import timber.log.Timber

class DbFileBackupInteractor(
    private val dbWrapper: DbProvider,
    private val context: Context,
    private val backupRepository: FileBackupRepository
) : BackupRepository {

    override suspend fun getBackup(userId: String): Backup? {
        Timber.d("try find last backup")
        return backupRepository.tryFindLastBackup(userId).also { backup ->
            if (backup != null) {
                Timber.d("backup was found: $backup")
            }
        }
    }

    override suspend fun downloadBackup(userId: String, restart: Boolean) {
        Timber.d("start restore backup")

        dbWrapper.getDatabaseFile(userId).also { file ->
            backupRepository.downloadBackupToFile(userId, file)

            // delete the wal files after importing the database file
            if (isWalJournalSupported(this.dbWrapper.context)) {
                val db_wal_shm = File(this.dbWrapper.context.getDatabasePath("db_todoapp_$userId-shm").path)
                db_wal_shm.delete()

                val db_wal_wal = File(this.dbWrapper.context.getDatabasePath("db_todoapp_$userId-wal").path)
                db_wal_wal.delete()
            }
        }

        // Restarting the whole process drops any connection still open on the replaced file, so
        // the restored data is read from scratch.
        if (restart) {
            ProcessPhoenix.triggerRebirth(context)
        }
    }

    override suspend fun uploadBackup(userId: String) {
        Timber.d("start uploading backup")

        if (isWalJournalSupported(dbWrapper.context)) {
            // The checkpoint only runs while the database is open here; without it, recent writes
            // kept in the -wal file would be missing from the uploaded file.
            val cursor = dbWrapper.requireDb().openHelper.writableDatabase.query(SimpleSQLiteQuery("pragma wal_checkpoint;"))
            if (cursor.moveToFirst()) {
                Timber.d("successful wal_checkpoint")
            }
            cursor.close()
        }

        dbWrapper.getDatabaseFile(userId).also { file ->
            backupRepository.uploadBackupFromFile(userId, file)
            Timber.d("finish uploading db to drive")
        }
    }
}
