/*
 * Builds and checks the SQLite schema behind Db for three tables: tasks, task lists and tags. It
 * also hands out one DAO of each kind per database instance. createOpenHelper wires a
 * RoomOpenHelper delegate into the configured open helper factory, so table creation, schema
 * checks and per-connection setup run when the database is opened. createInvalidationTracker names
 * the same three tables so that writes to them can be tracked, and clearAllTables empties them.
 * Each DAO getter creates its instance on first use under the object's lock and caches it in a
 * volatile field.
 */
package com.rentelix.android.todoapp.common.db;

import android.content.Context;

import app.injection.data.tag.TagDao;
import app.injection.data.tag.TagDaoImpl;
import app.task.data.TaskDao;
import app.task.data.TaskDao2;
import tasklist.data.TaskListDao;
import tasklist.data.TaskListDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class Db_Impl extends Db {
    /**
     * Written once by tagDao() and then read there without a lock. It is volatile so that a thread
     * which sees a non-null value also sees the fully built DAO.
     */
    public volatile TagDao tagDao;

    /**
     * Cached by taskListDao() in the same way as tagDao.
     */
    public volatile TaskListDao taskListDao;

    /**
     * Cached by taskDao() in the same way as tagDao.
     */
    public volatile TaskDao taskDao;

    /**
     * Returns the helper made by the factory in roomConfiguration. RoomOpenHelper calls the
     * delegate below when the database is created, opened, migrated or checked.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration roomConfiguration) {
        // createAllTables creates all three tables and writes the identity string into room_master_table under
        // id 42. That literal is the same as the first string passed after this object, so keep
        // the two identical. table_task is created before the table it references, which works
        // because SQLite resolves foreign key targets only when rows are written.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(roomConfiguration, new RoomOpenHelper.Delegate(19) {
            // Each statement uses IF NOT EXISTS, so a repeated run leaves an existing table and
            // its rows as they are.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // ON DELETE CASCADE means deleting a list also deletes its tasks. This holds only
                // while foreign keys are enforced on the connection, which onOpen turns on.
                db.execSQL("CREATE TABLE IF NOT EXISTS `table_task` (`id` TEXT NOT NULL, " +
                        "`list_id` TEXT NOT NULL, " +
                        "`name` TEXT NOT NULL, " +
                        "`creating_date` INTEGER NOT NULL, " +
                        "`description` TEXT, " +
                        "`completing_date` INTEGER, " +
                        "`updating_date` INTEGER NOT NULL, " +
                        "`due_date` INTEGER, " +
                        "`repeat` TEXT, " +
                        "`tag_ids` TEXT NOT NULL, " +
                        "`priority` INTEGER, " +
                        "`parent_task_id` TEXT, " +
                        "PRIMARY KEY(`id`), " +
                        "FOREIGN KEY(`list_id`) " +
                            "REFERENCES `table_task_list`(`id`) " +
                            "ON UPDATE NO ACTION ON DELETE CASCADE )");
                // `order` is quoted with backticks because ORDER is an SQL keyword; the unquoted
                // name would not parse.
                db.execSQL("CREATE TABLE IF NOT EXISTS `table_task_list` (`id` TEXT NOT NULL, " +
                        "`name` TEXT NOT NULL, " +
                        "`order` INTEGER NOT NULL, " +
                        "`sort_by` INTEGER NOT NULL, " +
                        "`is_reverse_sorted` INTEGER NOT NULL, " +
                        "`was_archived` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `table_tags` (`id` TEXT NOT NULL, " +
                        "`name` TEXT NOT NULL, " +
                        "`color_hex` TEXT NOT NULL, " +
                        "`creating_date` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY," +
                        "identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash)" +
                        " VALUES(42, 'e9304fda3d019792d7c41e36c088aa0e')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // table_task is dropped before table_task_list, the table it references.
                db.execSQL("DROP TABLE IF EXISTS `table_task`");
                db.execSQL("DROP TABLE IF EXISTS `table_task_list`");
                db.execSQL("DROP TABLE IF EXISTS `table_tags`");
                List<RoomDatabase.Callback> callbacks = Db_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : Db_Impl.this.mCallbacks) {
                        Objects.requireNonNull(callback);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                List<RoomDatabase.Callback> callbacks = Db_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : Db_Impl.this.mCallbacks) {
                        Objects.requireNonNull(callback);
                    }
                }
            }

            // Runs on every open of the database.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the invalidation tracker is started with the same
                // connection.
                Db_Impl.this.mDatabase = db;
                db.execSQL("PRAGMA foreign_keys = ON");
                Db_Impl.this.internalInitInvalidationTracker(db);
                List<RoomDatabase.Callback> callbacks = Db_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : Db_Impl.this.mCallbacks) {
                        // Callbacks get the connection only after foreign keys and the tracker are
                        // set up.
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Runs before any migration step; it removes only FTS sync triggers, and none of
                // the three tables here is an FTS table.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Rebuilds the expected shape of each table and compares it with the shape read back
            // from db. The first table that differs returns false with both shapes in the message,
            // and later tables are not checked. Every entry here must stay in step with the CREATE
            // TABLE text in createAllTables, or an unchanged schema is reported as a mismatch.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> taskColumns = new HashMap<>(12);
                // The arguments are name, declared type, NOT NULL flag, position in the primary
                // key, default value and origin. id is at key position 1; every other column has
                // 0, meaning it is outside the key. description passes false because it is
                // declared without NOT NULL.
                taskColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                taskColumns.put("list_id", new TableInfo.Column("list_id", "TEXT", true, 0, null, 1));
                taskColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                taskColumns.put("creating_date", new TableInfo.Column("creating_date", "INTEGER", true, 0, null, 1));
                taskColumns.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                taskColumns.put("completing_date", new TableInfo.Column("completing_date", "INTEGER", false, 0, null, 1));
                taskColumns.put("updating_date", new TableInfo.Column("updating_date", "INTEGER", true, 0, null, 1));
                taskColumns.put("due_date", new TableInfo.Column("due_date", "INTEGER", false, 0, null, 1));
                taskColumns.put("repeat", new TableInfo.Column("repeat", "TEXT", false, 0, null, 1));
                taskColumns.put("tag_ids", new TableInfo.Column("tag_ids", "TEXT", true, 0, null, 1));
                taskColumns.put("priority", new TableInfo.Column("priority", "INTEGER", false, 0, null, 1));
                taskColumns.put("parent_task_id", new TableInfo.Column("parent_task_id", "TEXT", false, 0, null, 1));

                HashSet<TableInfo.ForeignKey> taskForeignKeys = new HashSet<>(1);
                // "CASCADE" then "NO ACTION" mirror ON DELETE CASCADE and ON UPDATE NO ACTION in
                // createAllTables. list_id in table_task refers to id in table_task_list.
                taskForeignKeys.add(
                        new TableInfo.ForeignKey(
                        "table_task_list",
                        "CASCADE",
                        "NO ACTION",
                        Arrays.asList("list_id"),
                        Arrays.asList("id")));

                // No indices are expected, so an index added in createAllTables also needs an
                // entry in this set, or the check fails.
                HashSet<TableInfo.Index> taskIndices = new HashSet<>(0);
                TableInfo taskInfo = new TableInfo("table_task", taskColumns, taskForeignKeys, taskIndices);
                // TableInfo.read builds the same kind of description from the live table, and
                // equals compares the two. For example, if tag_ids were nullable on disk, the
                // check would fail.
                TableInfo taskList = TableInfo.read(db, "table_task");
                if (!taskInfo.equals(taskList)) {
                    return new RoomOpenHelper.ValidationResult(false, "table_task(com.rentelix.android.todoapp.feature.task.data.Task).\n" +
                            " Expected:\n" + taskInfo + "\n Found:\n" + taskList);
                }

                // The six columns here match the six in the table_task_list CREATE statement. This
                // table has no foreign keys of its own.
                HashMap<String, TableInfo.Column> taskListColumns = new HashMap<>(6);
                taskListColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                taskListColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                taskListColumns.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
                taskListColumns.put("sort_by", new TableInfo.Column("sort_by", "INTEGER", true, 0, null, 1));
                taskListColumns.put("is_reverse_sorted", new TableInfo.Column("is_reverse_sorted", "INTEGER", true, 0, null, 1));
                taskListColumns.put("was_archived", new TableInfo.Column("was_archived", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> taskListForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> taskListIndices = new HashSet<>(0);
                TableInfo taskListInfo = new TableInfo("table_task_list", taskListColumns, taskListForeignKeys, taskListIndices);
                TableInfo taskListServer = TableInfo.read(db, "table_task_list");
                if (!taskListInfo.equals(taskListServer)) {
                    return new RoomOpenHelper.ValidationResult(false, "table_task_list(com.rentelix.android.todoapp.feature.task.list.data.TaskList).\n" +
                            " Expected:\n" + taskListInfo + "\n Found:\n" + taskListServer);
                }

                // table_tags stands alone: it has no foreign keys and no indices, and nothing else
                // references it.
                HashMap<String, TableInfo.Column> tagsColumns = new HashMap<>(4);
                tagsColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                tagsColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                tagsColumns.put("color_hex", new TableInfo.Column("color_hex", "TEXT", true, 0, null, 1));
                tagsColumns.put("creating_date", new TableInfo.Column("creating_date", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> tagsForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> tagsIndices = new HashSet<>(0);
                TableInfo tagsInfo = new TableInfo("table_tags", tagsColumns, tagsForeignKeys, tagsIndices);
                TableInfo tagsServer = TableInfo.read(db, "table_tags");
                if (!tagsInfo.equals(tagsServer)) {
                    return new RoomOpenHelper.ValidationResult(false, "table_tags(com.rentelix.android.todoapp.feature.tags.db.DbTag).\n" +
                            " Expected:\n" + tagsInfo + "\n Found:\n" + tagsServer);
                }

                // Reached only when all three tables match; a valid result carries no message.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "e9304fda3d019792d7c41e36c088aa0e", "2dbaf7595b304924731787e70b27e4cc");
        // The name comes straight from roomConfiguration. Passing roomOpenHelper as the callback
        // is what routes create, open and upgrade events to the delegate above.
        SupportSQLiteOpenHelper.Configuration factoryConfiguration = SupportSQLiteOpenHelper.Configuration.builder(roomConfiguration.context)
                .name(roomConfiguration.name).callback(roomOpenHelper).build();
        return roomConfiguration.sqliteOpenHelperFactory.create(factoryConfiguration);
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the database has no FTS shadow tables and no views.
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> tableMap = new HashMap<>(0);
        // These names must match the tables in createAllTables; a table left out here would
        // produce no change notifications for writes to it.
        return new InvalidationTracker(this, shadowTablesMap, tableMap, "table_task", "table_task_list", "table_tags");
    }

    /**
     * Empties the three tables in one transaction; foreign keys are checked only at its end, so
     * the order of the deletes does not matter.
     */
    @Override
    public void clearAllTables() {
        // Deleting rows and VACUUM block, so this call is rejected on the main thread unless Room
        // is configured to allow it.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // The transaction is begun inside try so that the finally block always ends it, even
            // when a DELETE throws.
            super.beginTransaction();
            db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            db.execSQL("DELETE FROM `table_task`");
            db.execSQL("DELETE FROM `table_task_list`");
            db.execSQL("DELETE FROM `table_tags`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint copies logged changes into the main file before VACUUM
            // rebuilds it. This also runs after a failed clear.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. If the caller called clearAllTables within
            // its own transaction, endTransaction above leaves the outer one open, and VACUUM is
            // skipped.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public TagDao tagDao() {
        // Fast path once the DAO exists; no lock is taken.
        if (tagDao != null) {
            return tagDao;
        } else {
            // The check is repeated under the lock, so two threads that both found null still
            // create only one TagDaoImpl.
            synchronized (this) {
                if (tagDao == null) {
                    tagDao = new TagDaoImpl(this);
                }
                return tagDao;
            }
        }
    }

    @Override
    public TaskListDao taskListDao() {
        if (taskListDao != null) {
            return taskListDao;
        } else {
            synchronized (this) {
                if (taskListDao == null) {
                    // Double-checked under the same lock as the other getters, so one
                    // TaskListDao_Impl exists per database object.
                    taskListDao = new TaskListDao_Impl(this);
                }
                return taskListDao;
            }
        }
    }

    @Override
    public TaskDao taskDao() {
        if (taskDao != null) {
            return taskDao;
        } else {
            synchronized(this) {
                if (taskDao == null) {
                    // The cached DAO is a TaskDao2, created once per database object under the
                    // same locking as the other getters.
                    taskDao = new TaskDao2(this);
                }
                return taskDao;
            }
        }
    }
}
