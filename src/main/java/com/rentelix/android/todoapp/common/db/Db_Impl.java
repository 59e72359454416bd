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

import m.u.k;
import m.u.r_2;

public final class Db_Impl extends Db {
    public volatile TagDao tagDao;

    public volatile TaskListDao taskListDao;

    public volatile TaskDao taskDao;

    @Override
    public m.w.a.c f(m.u.d roomConfiguration) {
        // a creates all three tables and writes the identity string into room_master_table under
        // id 42. That literal is the same as the first string passed after this object, so keep
        // the two identical. table_task is created before the table it references, which works
        // because SQLite resolves foreign key targets only when rows are written.
        r_2 roomOpenHelper = new r_2(roomConfiguration, new r_2.a(19) {
            @Override
            public void a(m.w.a.b_2 db) {
                ((m.w.a.f.a) db).i.execSQL("CREATE TABLE IF NOT EXISTS `table_task` (`id` TEXT NOT NULL, " +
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
                ((m.w.a.f.a) db).i.execSQL("CREATE TABLE IF NOT EXISTS `table_task_list` (`id` TEXT NOT NULL, " +
                        "`name` TEXT NOT NULL, " +
                        "`order` INTEGER NOT NULL, " +
                        "`sort_by` INTEGER NOT NULL, " +
                        "`is_reverse_sorted` INTEGER NOT NULL, " +
                        "`was_archived` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`id`))");
                ((m.w.a.f.a) db).i.execSQL("CREATE TABLE IF NOT EXISTS `table_tags` (`id` TEXT NOT NULL, " +
                        "`name` TEXT NOT NULL, " +
                        "`color_hex` TEXT NOT NULL, " +
                        "`creating_date` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`id`))");
                ((m.w.a.f.a) db).i.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY," +
                        "identity_hash TEXT)");
                ((m.w.a.f.a) db).i.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash)" +
                        " VALUES(42, 'e9304fda3d019792d7c41e36c088aa0e')");
            }

            // Drops all three tables. The child table_task goes before its parent table_task_list.
            @Override
            public void b(m.w.a.b_2 db) {
                ((m.w.a.f.a) db).i.execSQL("DROP TABLE IF EXISTS `table_task`");
                ((m.w.a.f.a) db).i.execSQL("DROP TABLE IF EXISTS `table_task_list`");
                ((m.w.a.f.a) db).i.execSQL("DROP TABLE IF EXISTS `table_tags`");
                List<k.b_2> callbacks = Db_Impl.this.h;
                if (callbacks != null) {
                    for (k.b_2 callback : Db_Impl.this.h) {
                        Objects.requireNonNull(callback);
                    }
                }
            }

            @Override
            public void c(m.w.a.b_2 db) {
                List<k.b_2> callbacks = Db_Impl.this.h;
                if (callbacks != null) {
                    for (k.b_2 callback : Db_Impl.this.h) {
                        Objects.requireNonNull(callback);
                    }
                }
            }

            @Override
            public void d(m.w.a.b_2 db) {
                Db_Impl.this.a_4 = db;
                ((m.w.a.f.a) db).i.execSQL("PRAGMA foreign_keys = ON");
                Db_Impl.this.i(db);
                List<k.b_2> callbacks = Db_Impl.this.h;
                if (callbacks != null) {
                    for (k.b_2 callback : Db_Impl.this.h) {
                        callback.a(db);
                    }
                }
            }

            @Override
            public void e(m.w.a.b_2 db) {
            }

            @Override
            public void f(m.w.a.b_2 db) {
                m.u.y.b_2.a(db);
            }

            // Rebuilds the expected shape of each table and compares it with the shape read back
            // from db. The first table that differs returns false with both shapes in the message,
            // and later tables are not checked. Every entry here must stay in step with the CREATE
            // TABLE text in a, or an unchanged schema is reported as a mismatch.
            @Override
            public r_2.b_2 g(m.w.a.b_2 db) {
                HashMap<String, m.u.y.d.a> taskColumns = new HashMap<>(12);
                // The third argument is true exactly where the column is NOT NULL. The fourth is 1
                // only for the id primary key and 0 elsewhere.
                taskColumns.put("id", new m.u.y.d.a("id", "TEXT", true, 1, null, 1));
                taskColumns.put("list_id", new m.u.y.d.a("list_id", "TEXT", true, 0, null, 1));
                taskColumns.put("name", new m.u.y.d.a("name", "TEXT", true, 0, null, 1));
                taskColumns.put("creating_date", new m.u.y.d.a("creating_date", "INTEGER", true, 0, null, 1));
                taskColumns.put("description", new m.u.y.d.a("description", "TEXT", false, 0, null, 1));
                taskColumns.put("completing_date", new m.u.y.d.a("completing_date", "INTEGER", false, 0, null, 1));
                taskColumns.put("updating_date", new m.u.y.d.a("updating_date", "INTEGER", true, 0, null, 1));
                taskColumns.put("due_date", new m.u.y.d.a("due_date", "INTEGER", false, 0, null, 1));
                taskColumns.put("repeat", new m.u.y.d.a("repeat", "TEXT", false, 0, null, 1));
                taskColumns.put("tag_ids", new m.u.y.d.a("tag_ids", "TEXT", true, 0, null, 1));
                taskColumns.put("priority", new m.u.y.d.a("priority", "INTEGER", false, 0, null, 1));
                taskColumns.put("parent_task_id", new m.u.y.d.a("parent_task_id", "TEXT", false, 0, null, 1));

                HashSet<m.u.y.d.b_2> taskForeignKeys = new HashSet<>(1);
                // "CASCADE" then "NO ACTION" mirror ON DELETE CASCADE and ON UPDATE NO ACTION in
                // a. list_id in table_task refers to id in table_task_list.
                taskForeignKeys.add(
                        new m.u.y.d.b_2(
                        "table_task_list",
                        "CASCADE",
                        "NO ACTION",
                        Arrays.asList("list_id"),
                        Arrays.asList("id")));

                HashSet<m.u.y.d.d_2> taskIndices = new HashSet<>(0);
                m.u.y.d taskInfo = new m.u.y.d("table_task", taskColumns, taskForeignKeys, taskIndices);
                m.u.y.d taskList = m.u.y.d.a(db, "table_task");
                if (!taskInfo.equals(taskList)) {
                    return new r_2.b_2(false, "table_task(com.rentelix.android.todoapp.feature.task.data.Task).\n" +
                            " Expected:\n" + taskInfo + "\n Found:\n" + taskList);
                }

                HashMap<String, m.u.y.d.a> taskListColumns = new HashMap<>(6);
                taskListColumns.put("id", new m.u.y.d.a("id", "TEXT", true, 1, null, 1));
                taskListColumns.put("name", new m.u.y.d.a("name", "TEXT", true, 0, null, 1));
                taskListColumns.put("order", new m.u.y.d.a("order", "INTEGER", true, 0, null, 1));
                taskListColumns.put("sort_by", new m.u.y.d.a("sort_by", "INTEGER", true, 0, null, 1));
                taskListColumns.put("is_reverse_sorted", new m.u.y.d.a("is_reverse_sorted", "INTEGER", true, 0, null, 1));
                taskListColumns.put("was_archived", new m.u.y.d.a("was_archived", "INTEGER", true, 0, null, 1));
                HashSet<m.u.y.d.b_2> taskListForeignKeys = new HashSet<>(0);
                HashSet<m.u.y.d.d_2> taskListIndices = new HashSet<>(0);
                m.u.y.d taskListInfo = new m.u.y.d("table_task_list", taskListColumns, taskListForeignKeys, taskListIndices);
                m.u.y.d taskListServer = m.u.y.d.a(db, "table_task_list");
                if (!taskListInfo.equals(taskListServer)) {
                    return new r_2.b_2(false, "table_task_list(com.rentelix.android.todoapp.feature.task.list.data.TaskList).\n" +
                            " Expected:\n" + taskListInfo + "\n Found:\n" + taskListServer);
                }

                HashMap<String, m.u.y.d.a> tagsColumns = new HashMap<>(4);
                tagsColumns.put("id", new m.u.y.d.a("id", "TEXT", true, 1, null, 1));
                tagsColumns.put("name", new m.u.y.d.a("name", "TEXT", true, 0, null, 1));
                tagsColumns.put("color_hex", new m.u.y.d.a("color_hex", "TEXT", true, 0, null, 1));
                tagsColumns.put("creating_date", new m.u.y.d.a("creating_date", "INTEGER", true, 0, null, 1));
                HashSet<m.u.y.d.b_2> tagsForeignKeys = new HashSet<>(0);
                HashSet<m.u.y.d.d_2> tagsIndices = new HashSet<>(0);
                m.u.y.d tagsInfo = new m.u.y.d("table_tags", tagsColumns, tagsForeignKeys, tagsIndices);
                m.u.y.d tagsServer = m.u.y.d.a(db, "table_tags");
                if (!tagsInfo.equals(tagsServer)) {
                    return new r_2.b_2(false, "table_tags(com.rentelix.android.todoapp.feature.tags.db.DbTag).\n" +
                            " Expected:\n" + tagsInfo + "\n Found:\n" + tagsServer);
                }

                return new r_2.b_2(true, null);
            }
        }, "e9304fda3d019792d7c41e36c088aa0e", "2dbaf7595b304924731787e70b27e4cc");
        Context context = roomConfiguration.b;
        String name = roomConfiguration.c;
        // A null context is rejected here. A null name passes through unchecked.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }

        m.w.a.c.b_2 factoryConfiguration = new m.w.a.c.b_2(context, name, roomOpenHelper, false);
        return roomConfiguration.a.a(factoryConfiguration);
    }

    @Override
    public m.u.i e() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> tableMap = new HashMap<>(0);
        // Names the three tables; both maps start empty.
        return new m.u.i(this, shadowTablesMap, tableMap, "table_task", "table_task_list", "table_tags");
    }

    /**
     * Lazily builds one DAO per Db_Impl with double-checked locking. The field is volatile, so the
     * unlocked first read never sees a half-built object. The second check inside the lock stops
     * two threads from each creating one. The same pattern is used in the other two getters.
     */
    @Override
    public TagDao getTagDao() {
        if (tagDao != null) {
            return tagDao;
        } else {
            synchronized (this) {
                if (tagDao == null) {
                    tagDao = new TagDaoImpl(this);
                }
                return tagDao;
            }
        }
    }

    /**
     * Same pattern as getTagDao, for the task list DAO.
     */
    @Override
    public TaskListDao getTaskListDao() {
        if (taskListDao != null) {
            return taskListDao;
        } else {
            synchronized (this) {
                if (taskListDao == null) {
                    taskListDao = new TaskListDao_Impl(this);
                }
                return taskListDao;
            }
        }
    }

    /**
     * Same pattern as getTagDao, for the task DAO.
     */
    @Override
    public TaskDao getTaskDao() {
        if (taskDao != null) {
            return taskDao;
        } else {
            synchronized(this) {
                if (taskDao == null) {
                    taskDao = new TaskDao2(this);
                }
                return taskDao;
            }
        }
    }
}
