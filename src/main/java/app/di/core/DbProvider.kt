/*
 * Opens and caches a per-user Room database whose file name embeds the session's user id, building
 * it lazily on first request. requireDb uses double-checked locking over a volatile field so
 * concurrent callers share one instance. close shuts that instance and clears the field, so the
 * next requireDb opens a fresh one for whichever user the session holds then. openDatabase itself
 * always builds a new instance and leaves the cache untouched.
 */
package app.di.core

import android.content.Context
import androidx.room.Room
import app.auth.AuthSession
import app.data.firestore.FirestoreMigrationStateStore
import app.injection.data.tag.FirestoreTagDao
import app.task.data.FirestoreTaskDao
import com.rentelix.android.todoapp.common.db.Db
import java.io.File
import tasklist.data.FirestoreTaskListDao
import timber.log.Timber

open class DbProvider(
    private val session: AuthSession,
    val context: Context,
    val firestoreTagDao: FirestoreTagDao,
    val firestoreTaskListDao: FirestoreTaskListDao,
    val firestoreTaskDao: FirestoreTaskDao,
    private val firestoreMigrationStateStore: FirestoreMigrationStateStore,
) {

    @Volatile
    private var db: Db? = null

    fun close() {
        Timber.d("start close db connection")
        db?.let {
            if (it.isOpen) it.close()
        }
        db = null
    }

    /**
     * Chains every schema step from version 1 up to 19, so Room can upgrade a file at any version
     * in that range.
     */
    fun openDatabase(): Db {
        val userId = session.userId
        val dbName = "db_todoapp_$userId"
        Timber.d("open connection for db with name: $dbName")
        return Room.databaseBuilder(context, Db::class.java, dbName)
            .addMigrations(Db.MIGRATION_1_2)
            .addMigrations(Db.MIGRATION_2_3)
            .addMigrations(Db.MIGRATION_3_4)
            .addMigrations(Db.MIGRATION_4_5)
            .addMigrations(Db.MIGRATION_5_6)
            .addMigrations(Db.MIGRATION_6_7)
            .addMigrations(Db.MIGRATION_7_8)
            .addMigrations(Db.MIGRATION_8_9)
            .addMigrations(Db.MIGRATION_9_10)
            .addMigrations(Db.MIGRATION_10_11)
            .addMigrations(Db.MIGRATION_11_12)
            .addMigrations(Db.MIGRATION_12_13)
            .addMigrations(Db.MIGRATION_13_14)
            .addMigrations(Db.MIGRATION_14_15)
            .addMigrations(Db.MIGRATION_15_16)
            .addMigrations(Db.MIGRATION_16_17)
            .addMigrations(Db.MIGRATION_17_18)
            .addMigrations(Db.MIGRATION_18_19)
            .build()
    }

    fun requireDb(): Db {
        if (db == null) synchronized(this) {
            if (db == null) {
                Timber.d("db is not initialized")
                db = openDatabase()
            }
        }
        return db!!
    }

    fun isMigrated() = firestoreMigrationStateStore.isMigrationFinished(session.userId)

    /**
     * Uses the same naming as openDatabase, e.g. user id "u1" maps to db_todoapp_u1 in the app's
     * database directory.
     */
    fun getDatabaseFile(userId: String): File {
        val dbName = "db_todoapp_$userId"
        return File(context.getDatabasePath(dbName).path)
    }
}
