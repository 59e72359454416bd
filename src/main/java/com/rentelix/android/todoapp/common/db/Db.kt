/*
 * Room database that stores task lists, tasks and tags at schema version 19 and hands out one DAO
 * per entity. The companion holds a chain of migrations, each moving the schema up by exactly one
 * version. Each migration relies on the tables and columns left by the ones before it. Several
 * migrations rebuild a table by renaming it, creating the new shape, copying rows and dropping the
 * old copy, because SQLite's ALTER TABLE cannot add foreign keys to an existing table.
 */
package com.rentelix.android.todoapp.common.db

import android.database.Cursor
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import tasklist.data.TaskListDao
import app.task.data.TaskDao
import app.injection.data.tag.TagDao
import app.injection.data.tag.DbTag
import app.task.data.Task
import tasklist.data.TaskList
import java.util.Date

/**
 * The version must equal the target of the last migration below, so raising it needs a new
 * migration starting at 19.
 */
@Database(
    entities = [TaskList::class, Task::class, DbTag::class], version = 19
)
/**
 * Entity fields that SQLite cannot store directly are converted through the app's TypeConverters
 * class.
 */
@TypeConverters(app.common.util.TypeConverters::class)
abstract class Db : RoomDatabase() {
    /**
     * Room generates the implementations of these abstract DAO getters.
     */
    abstract fun taskListDao(): TaskListDao
    abstract fun taskDao(): TaskDao
    abstract fun tagDao(): TagDao

    companion object {
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("Alter Table table_task_list Add Column `order` INTEGER Default 0 Not Null")
                // The query has no ORDER BY, so the resulting order follows SQLite's scan order of
                // the table.
                val cursor: Cursor =
                    db.query(SimpleSQLiteQuery("select * from table_task_list"))
                // Each existing list gets its current row position as its order
                while (cursor.moveToNext()) {
                    // cursor.position is zero-based, so three existing lists end up with order 0,
                    // 1 and 2.
                    db.execSQL("Update table_task_list Set `order` = ? Where id = ?", arrayOf<Any>(cursor.position, cursor.getString(
                            cursor.getColumnIndex("id"))))
                }
                // The cursor is closed only after every row has been updated.
                cursor.close()
            }
        }

        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The column starts out nullable; later migrations backfill it and finally make it
                // NOT NULL.
                db.execSQL("Alter Table table_task Add Column updating_date INTEGER Default Null")
            }
        }

        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("Alter Table table_task_list Add Column sort_by INTEGER Default 0 Not Null")
            }
        }

        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Only rows holding -1 are changed, and they take the task's own creating_date.
                db.execSQL("UPDATE table_task SET updating_date = creating_date WHERE updating_date = -1")
            }
        }

        val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("Alter Table table_task_list Add Column is_reverse_sorted INTEGER Default 0 Not Null")
                // Every list's sort_by is reset to 0, the same as the column default.
                db.execSQL("UPDATE table_task_list SET sort_by = 0")
            }
        }

        val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("Alter Table table_task Add Column reminder TEXT Default Null")
            }
        }

        val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Rows whose reminder is empty text become NULL, leaving a single form for a
                // missing reminder.
                db.execSQL("UPDATE table_task SET reminder = null WHERE reminder = ''")
            }
        }

        val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The first form of the repeat table has no foreign key to table_task.
                db.execSQL("CREATE TABLE IF NOT EXISTS table_task_repeat (`id` TEXT NOT NULL, `task_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `every` TEXT NOT NULL, `creating_date` INTEGER NOT NULL, `previous_repeat` INTEGER, PRIMARY KEY(`id`))")
            }
        }

        val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Renaming first keeps the rows while the table is recreated with a cascading
                // foreign key.
                db.execSQL("ALTER TABLE table_task_repeat RENAME TO table_task_repeat_old")
                db.execSQL("CREATE TABLE IF NOT EXISTS table_task_repeat (`id` TEXT NOT NULL, `task_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `every` TEXT NOT NULL, `creating_date` INTEGER NOT NULL, `previous_repeat` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`task_id`) REFERENCES `table_task`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)")
                // SELECT * copies columns by position, so it depends on both tables declaring the
                // same columns in the same order.
                db.execSQL("INSERT INTO table_task_repeat SELECT * FROM table_task_repeat_old")
                db.execSQL("DROP TABLE table_task_repeat_old")
            }
        }

        val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // All three backfills must run before the rebuild, since the new table declares
                // updating_date NOT NULL and a remaining null would make the copy fail.
                db.execSQL("UPDATE table_task SET updating_date = creating_date WHERE updating_date is null")
                db.execSQL("UPDATE table_task SET updating_date = creating_date WHERE updating_date = 0")
                db.execSQL("UPDATE table_task SET updating_date = creating_date WHERE updating_date = -1")
                db.execSQL("ALTER TABLE table_task RENAME TO table_task_old")
                db.execSQL("CREATE TABLE IF NOT EXISTS table_task (`id` TEXT NOT NULL, `list_id` TEXT NOT NULL, `name` TEXT NOT NULL, `creating_date` INTEGER NOT NULL, `description` TEXT, `project_id` TEXT, `completing_date` INTEGER, `updating_date` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`list_id`) REFERENCES `table_task_list`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`project_id`) REFERENCES `table_project`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )")
                // Only the listed columns are carried over; any other column of the old table is
                // not copied into the rebuilt one.
                db.execSQL("INSERT INTO table_task SELECT id, list_id, name, creating_date, description, project_id, completing_date, updating_date FROM table_task_old")
                db.execSQL("DROP TABLE table_task_old")
                // due_date is added after the rebuild, so every copied task gets -1 as its value.
                db.execSQL("ALTER TABLE table_task ADD COLUMN due_date INTEGER DEFAULT -1")
            }
        }

        val MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // This removes the repeat table together with all its rows; from 12 to 13 repeat
                // becomes a text column on the task itself.
                db.execSQL("DROP TABLE table_task_repeat")
            }
        }

        val MIGRATION_12_13 = object : Migration(12, 13) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("Alter Table table_task Add Column repeat TEXT Default Null")
            }
        }

        val MIGRATION_13_14 = object : Migration(13, 14) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS table_tags (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `color_hex` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // Existing tasks receive [] as their tag_ids, so the column is never null.
                db.execSQL("Alter Table table_task Add Column tag_ids TEXT DEFAULT \"[]\" NOT NULL")
            }
        }

        val MIGRATION_14_15 = object : Migration(14, 15) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("Alter Table table_task Add Column priority INTEGER Default Null")
            }
        }

        val MIGRATION_15_16 = object : Migration(15, 16) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Date().time is milliseconds since the epoch, read once when the migration runs.
                val currentDate = Date()
                // The timestamp becomes part of the column's declared default, so all existing
                // tags share the moment of migration as their creating_date.
                db.execSQL("ALTER TABLE table_tags ADD COLUMN creating_date INTEGER NOT NULL DEFAULT ${currentDate.time}")
            }
        }
        val MIGRATION_16_17 = object : Migration(16, 17) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Existing lists get 0 for was_archived.
                db.execSQL("Alter Table table_task_list Add Column was_archived INTEGER Default 0 Not Null")
            }
        }

        val MIGRATION_17_18 = object : Migration(17, 18) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE table_task RENAME TO table_task_old")
                // This rebuild removes project_id and its foreign key to table_project. It also
                // leaves due_date nullable without a default. Room checks the resulting table
                // against the Task entity after migrating, so these columns must match that
                // entity.
                db.execSQL("CREATE TABLE IF NOT EXISTS table_task (`id` TEXT NOT NULL, `list_id` TEXT NOT NULL, `name` TEXT NOT NULL, `creating_date` INTEGER NOT NULL, `description` TEXT, `completing_date` INTEGER, `updating_date` INTEGER NOT NULL, `due_date` INTEGER, `repeat` TEXT, `tag_ids` TEXT NOT NULL, `priority` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`list_id`) REFERENCES `table_task_list`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // The SELECT lists columns in the same order as the CREATE statement, because
                // INSERT ... SELECT fills columns by position.
                db.execSQL("INSERT INTO table_task SELECT id, list_id, name, creating_date, description, completing_date, updating_date, due_date, repeat, tag_ids, priority FROM table_task_old")
                db.execSQL("DROP TABLE table_task_old")
            }
        }

        val MIGRATION_18_19 = object : Migration(18, 19) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Existing tasks get NULL for parent_task_id.
                db.execSQL("Alter Table table_task Add Column parent_task_id TEXT Default Null")
            }
        }
    }
}
