package tasklist.data;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import m.s.l_2;
import m.u.k;
import m.u.s_2;
import m.u.u_2;

/**
 * Writes are passed to m.u.c.b with true and reads with false.
 */
public final class TaskListDao_Impl implements TaskListDao {
    public final k database;
    public final m.u.f<TaskList> insertAdapter;
    public final m.u.e<TaskList> updateAdapter;
    public final u_2 sortByUpdater;
    public final u_2 nameUpdater;
    public final u_2 reverseSortedUpdater;
    public final u_2 archivedUpdater;
    public final m.u.e<TaskList> deleteAdapter;

    public TaskListDao_Impl(k database) {
        this.database = database;
        this.insertAdapter = new m.u.f<TaskList>(database) {
            @Override // m.u.f
            public void d(m.w.a.f.f statement, TaskList taskList) {
                // Null strings bind SQL NULL. Positions 1 to 6 follow the column list in the
                // INSERT text.
                String taskListId = taskList.taskListId;
                if (taskListId == null) {
                    statement.h.bindNull(1);
                } else {
                    statement.h.bindString(1, taskListId);
                }
                String taskListName = taskList.taskListName;
                if (taskListName == null) {
                    statement.h.bindNull(2);
                } else {
                    statement.h.bindString(2, taskListName);
                }
                statement.h.bindLong(3, taskList.order);
                statement.h.bindLong(4, taskList.sortBy);
                // Booleans are stored as 1 or 0. The reads below treat any nonzero value as true.
                statement.h.bindLong(5, taskList.isReverseSorted ? 1L : 0L);
                statement.h.bindLong(6, taskList.isArchived ? 1L : 0L);
            }

            @Override
            public String b() {
                // With OR ABORT, a constraint conflict fails this statement with an error instead
                // of replacing the existing row.
                return "INSERT OR ABORT INTO `table_task_list` (`id`,`name`,`order`,`sort_by`,`is_reverse_sorted`,`was_archived`) VALUES (?,?,?,?,?,?)";
            }
        };
        this.deleteAdapter = new m.u.e<TaskList>(database) {
            @Override // m.u.e
            public void d(m.w.a.f.f statement, TaskList taskList) {
                // Only the id is bound. A null id binds NULL, and since `id` = NULL is never true
                // in SQL, no row is deleted.
                String taskListId = taskList.taskListId;
                if (taskListId == null) {
                    statement.h.bindNull(1);
                } else {
                    statement.h.bindString(1, taskListId);
                }
            }

            @Override
            public String b() {
                return "DELETE FROM `table_task_list` WHERE `id` = ?";
            }
        };
        this.updateAdapter = new m.u.e<TaskList>(database) {
            @Override // m.u.e
            public void d(m.w.a.f.f statement, TaskList taskList) {
                String taskListId = taskList.taskListId;
                if (taskListId == null) {
                    statement.h.bindNull(1);
                } else {
                    statement.h.bindString(1, taskListId);
                }
                String taskListName = taskList.taskListName;
                if (taskListName == null) {
                    statement.h.bindNull(2);
                } else {
                    statement.h.bindString(2, taskListName);
                }
                statement.h.bindLong(3, taskList.order);
                statement.h.bindLong(4, taskList.sortBy);
                statement.h.bindLong(5, taskList.isReverseSorted ? 1L : 0L);
                statement.h.bindLong(6, taskList.isArchived ? 1L : 0L);
                // The id is bound twice: position 1 rewrites it to the same value and position 7
                // selects the row, so an update never changes a list's id.
                String whereId = taskList.taskListId;
                if (whereId == null) {
                    statement.h.bindNull(7);
                } else {
                    statement.h.bindString(7, whereId);
                }
            }

            @Override
            public String b() {
                // Every column is overwritten from the passed object, so any stale field in it
                // replaces the stored value.
                return "UPDATE OR ABORT `table_task_list` SET `id` = ?,`name` = ?,`order` = ?,`sort_by` = ?,`is_reverse_sorted` = ?,`was_archived` = ? WHERE `id` = ?";
            }
        };
        // In these single-column updaters, placeholder 1 is the new value and placeholder 2 the
        // id, as the methods below bind them.
        this.sortByUpdater = new u_2(database) {
            @Override // m.u.u_2
            public String b() {
                return "UPDATE table_task_list SET sort_by = ? WHERE id = ?";
            }
        };
        this.nameUpdater = new u_2(database) {
            @Override // m.u.u_2
            public String b() {
                return "UPDATE table_task_list SET name = ? WHERE id = ?";
            }
        };
        this.reverseSortedUpdater = new u_2(database) {
            @Override // m.u.u_2
            public String b() {
                return "UPDATE table_task_list SET is_reverse_sorted = ? WHERE id = ?";
            }
        };
        this.archivedUpdater = new u_2(database) {
            @Override // m.u.u_2
            public String b() {
                return "UPDATE table_task_list SET was_archived = ? WHERE id = ?";
            }
        };
    }

    @Override // tasklist.data.TaskListDao
    public Object countTaskLists(r.k.d<? super Integer> continuation) {
        // The second argument equals the number of ? placeholders, which is none here. Keep the
        // two in step if the query changes.
        final s_2 query = s_2.g("SELECT COUNT() FROM table_task_list", 0);
        return m.u.c.b(this.database, false, new Callable<Integer>() {
            @Override // java.util.concurrent.Callable
            public Integer call() {
                Integer num;
                Cursor cursor = m.u.y.b_2.b(TaskListDao_Impl.this.database, query, false, null);
                try {
                    // Gives null only when the cursor has no first row or the column is NULL.
                    num = (!cursor.moveToFirst() || cursor.isNull(0)) ? null : Integer.valueOf(cursor.getInt(0));
                } finally {
                    cursor.close();
                    query.y();
                }
                return num;
            }
        }, continuation);
    }

    @Override // tasklist.data.TaskListDao
    public Object deleteList(Object obj, r.k.d continuation) {
        TaskList taskList = (TaskList) obj;
        k db = this.database;
        return m.u.c.b(db, true, new TaskListInsertCallable(this, taskList), continuation);
    }

    @Override // tasklist.data.TaskListDao
    public Object getNotArchivedTaskLists(r.k.d<? super List<TaskList>> continuation) {
        // Rows come back sorted by `order`. The list is sized up front from the cursor's row
        // count.
        final s_2 query = s_2.g("Select `table_task_list`.`id` AS `id`, `table_task_list`.`name` AS `name`, `table_task_list`.`order` AS `order`, `table_task_list`.`sort_by` AS `sort_by`, `table_task_list`.`is_reverse_sorted` AS `is_reverse_sorted`, `table_task_list`.`was_archived` AS `was_archived` From table_task_list Order By `order`", 0);
        return m.u.c.b(this.database, false, new Callable<List<TaskList>>() {
            @Override // java.util.concurrent.Callable
            public List<TaskList> call() {
                Cursor cursor = m.u.y.b_2.b(TaskListDao_Impl.this.database, query, false, null);
                try {
                    // Each index is resolved from a column alias string, which must match an AS
                    // name in the query text.
                    int idIndex = l_2.g(cursor, "id");
                    int nameIndex = l_2.g(cursor, "name");
                    int orderIndex = l_2.g(cursor, "order");
                    int sortByIndex = l_2.g(cursor, "sort_by");
                    int reverseSortedIndex = l_2.g(cursor, "is_reverse_sorted");
                    int archivedIndex = l_2.g(cursor, "was_archived");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Constructor order is id, name, order, sortBy, reverse flag, archived
                        // flag. Nonzero integers become true.
                        arrayList.add(new TaskList(cursor.getString(idIndex), cursor.getString(nameIndex), cursor.getInt(orderIndex), cursor.getInt(sortByIndex), cursor.getInt(reverseSortedIndex) != 0, cursor.getInt(archivedIndex) != 0));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.y();
                }
            }
        }, continuation);
    }

    @Override // tasklist.data.TaskListDao
    public s.a.b2.e<List<TaskList>> getAllTaskListFlow() {
        final s_2 query = s_2.g("Select `table_task_list`.`id` AS `id`, `table_task_list`.`name` AS `name`, `table_task_list`.`order` AS `order`, `table_task_list`.`sort_by` AS `sort_by`, `table_task_list`.`is_reverse_sorted` AS `is_reverse_sorted`, `table_task_list`.`was_archived` AS `was_archived` From table_task_list Order By `order`", 0);
        // Names the only table this query reads. Keep it in step if the query starts reading
        // others.
        return m.u.c.a(this.database, false, new String[]{"table_task_list"}, new Callable<List<TaskList>>() {
            @Override // java.util.concurrent.Callable
            public List<TaskList> call() {
                Cursor cursor = m.u.y.b_2.b(TaskListDao_Impl.this.database, query, false, null);
                try {
                    int idIndex = l_2.g(cursor, "id");
                    int nameIndex = l_2.g(cursor, "name");
                    int orderIndex = l_2.g(cursor, "order");
                    int sortByIndex = l_2.g(cursor, "sort_by");
                    int reverseSortedIndex = l_2.g(cursor, "is_reverse_sorted");
                    int archivedIndex = l_2.g(cursor, "was_archived");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new TaskList(cursor.getString(idIndex), cursor.getString(nameIndex), cursor.getInt(orderIndex), cursor.getInt(sortByIndex), cursor.getInt(reverseSortedIndex) != 0, cursor.getInt(archivedIndex) != 0));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }

            // Unlike the one-shot reads, query.y() is not called after each run, only here. This
            // keeps the same query object usable if call() runs again.
            public void finalize() {
                query.y();
            }
        });
    }

    @Override // tasklist.data.TaskListDao
    public Object getTaskList(String taskListId, r.k.d<? super TaskList> continuation) {
        final s_2 query = s_2.g("Select `table_task_list`.`id` AS `id`, `table_task_list`.`name` AS `name`, `table_task_list`.`order` AS `order`, `table_task_list`.`sort_by` AS `sort_by`, `table_task_list`.`is_reverse_sorted` AS `is_reverse_sorted`, `table_task_list`.`was_archived` AS `was_archived` From table_task_list Where id = ?", 1);
        // A null id binds NULL, and id = NULL matches no row, so the lookup then yields null.
        if (taskListId == null) {
            query.r(1);
        } else {
            query.s(1, taskListId);
        }
        return m.u.c.b(this.database, false, new Callable<TaskList>() {
            @Override // java.util.concurrent.Callable
            public TaskList call() {
                Cursor cursor = m.u.y.b_2.b(TaskListDao_Impl.this.database, query, false, null);
                try {
                    int idIndex = l_2.g(cursor, "id");
                    int nameIndex = l_2.g(cursor, "name");
                    int orderIndex = l_2.g(cursor, "order");
                    int sortByIndex = l_2.g(cursor, "sort_by");
                    int reverseSortedIndex = l_2.g(cursor, "is_reverse_sorted");
                    int archivedIndex = l_2.g(cursor, "was_archived");
                    TaskList taskList = null;
                    // Only the first row is read. With no match, the result stays null.
                    if (cursor.moveToFirst()) {
                        taskList = new TaskList(cursor.getString(idIndex), cursor.getString(nameIndex), cursor.getInt(orderIndex), cursor.getInt(sortByIndex), cursor.getInt(reverseSortedIndex) != 0, cursor.getInt(archivedIndex) != 0);
                    }
                    return taskList;
                } finally {
                    cursor.close();
                    query.y();
                }
            }
        }, continuation);
    }

    @Override // tasklist.data.TaskListDao
    public Object insert(Object obj, r.k.d continuation) {
        TaskList taskList = (TaskList) obj;
        k db = this.database;
        return m.u.c.b(db, true, new TransactionalTaskWork(this, taskList), continuation);
    }

    @Override // tasklist.data.TaskListDao
    public Object renameTaskList(final String taskListId, final String name, r.k.d<? super r.i> continuation) {
        k db = this.database;
        return m.u.c.b(db, true, new Callable<r.i>() {
            @Override // java.util.concurrent.Callable
            public r.i call() {
                // Bind order follows the SQL: name is placeholder 1 and the id is placeholder 2.
                m.w.a.f.f statement = TaskListDao_Impl.this.nameUpdater.a();
                String nameArg = name;
                if (nameArg == null) {
                    statement.h.bindNull(1);
                } else {
                    statement.h.bindString(1, nameArg);
                }
                String idArg = taskListId;
                if (idArg == null) {
                    statement.h.bindNull(2);
                } else {
                    statement.h.bindString(2, idArg);
                }
                // l() runs only after statement.a() returns, so a throwing statement skips it,
                // while g() is reached on both paths.
                TaskListDao_Impl.this.database.c();
                try {
                    statement.a();
                    TaskListDao_Impl.this.database.l();
                    r.i result = r.i.a;
                    TaskListDao_Impl.this.database.g();
                    u_2 updater = TaskListDao_Impl.this.nameUpdater;
                    if (statement == updater.c) {
                        updater.a.set(false);
                    }
                    return result;
                } catch (Throwable throwable) {
                    TaskListDao_Impl.this.database.g();
                    // On failure the statement goes to nameUpdater.c, rather than through the
                    // inline check used on success.
                    TaskListDao_Impl.this.nameUpdater.c(statement);
                    throw throwable;
                }
            }
        }, continuation);
    }

    @Override // tasklist.data.TaskListDao
    public Object setArchived(final String taskListId, final boolean archived, r.k.d<? super r.i> continuation) {
        k db = this.database;
        return m.u.c.b(db, true, new Callable<r.i>() {
            @Override // java.util.concurrent.Callable
            public r.i call() {
                m.w.a.f.f statement = TaskListDao_Impl.this.archivedUpdater.a();
                // Stored as 1 or 0 and bound before the id, matching the placeholder order in the
                // SQL.
                statement.h.bindLong(1, archived ? 1L : 0L);
                String idArg = taskListId;
                if (idArg == null) {
                    statement.h.bindNull(2);
                } else {
                    statement.h.bindString(2, idArg);
                }
                TaskListDao_Impl.this.database.c();
                try {
                    statement.a();
                    TaskListDao_Impl.this.database.l();
                    r.i result = r.i.a;
                    TaskListDao_Impl.this.database.g();
                    // The success and failure paths repeat the same check on archivedUpdater, so a
                    // change to one belongs in the other too.
                    u_2 updater = TaskListDao_Impl.this.archivedUpdater;
                    if (statement == updater.c) {
                        updater.a.set(false);
                    }
                    return result;
                } catch (Throwable throwable) {
                    TaskListDao_Impl.this.database.g();
                    u_2 failedUpdater = TaskListDao_Impl.this.archivedUpdater;
                    if (statement == failedUpdater.c) {
                        failedUpdater.a.set(false);
                    }
                    throw throwable;
                }
            }
        }, continuation);
    }

    @Override // tasklist.data.TaskListDao
    public Object setReverseSorted(final String taskListId, final boolean reverseSorted, r.k.d<? super r.i> continuation) {
        k db = this.database;
        return m.u.c.b(db, true, new Callable<r.i>() {
            @Override // java.util.concurrent.Callable
            public r.i call() {
                m.w.a.f.f statement = TaskListDao_Impl.this.reverseSortedUpdater.a();
                // Stored as 1 or 0 and bound before the id, matching the placeholder order in the
                // SQL.
                statement.h.bindLong(1, reverseSorted ? 1L : 0L);
                String idArg = taskListId;
                if (idArg == null) {
                    statement.h.bindNull(2);
                } else {
                    statement.h.bindString(2, idArg);
                }
                TaskListDao_Impl.this.database.c();
                try {
                    statement.a();
                    TaskListDao_Impl.this.database.l();
                    r.i result = r.i.a;
                    TaskListDao_Impl.this.database.g();
                    // The success and failure paths repeat the same check on reverseSortedUpdater,
                    // so a change to one belongs in the other too.
                    u_2 updater = TaskListDao_Impl.this.reverseSortedUpdater;
                    if (statement == updater.c) {
                        updater.a.set(false);
                    }
                    return result;
                } catch (Throwable throwable) {
                    TaskListDao_Impl.this.database.g();
                    u_2 failedUpdater = TaskListDao_Impl.this.reverseSortedUpdater;
                    if (statement == failedUpdater.c) {
                        failedUpdater.a.set(false);
                    }
                    throw throwable;
                }
            }
        }, continuation);
    }

    @Override // tasklist.data.TaskListDao
    public Object setSortBy(final String taskListId, final int sortBy, r.k.d<? super r.i> continuation) {
        k db = this.database;
        return m.u.c.b(db, true, new Callable<r.i>() {
            @Override // java.util.concurrent.Callable
            public r.i call() {
                m.w.a.f.f statement = TaskListDao_Impl.this.sortByUpdater.a();
                // sortBy is stored as given. No range check happens here.
                statement.h.bindLong(1, sortBy);
                String idArg = taskListId;
                if (idArg == null) {
                    statement.h.bindNull(2);
                } else {
                    statement.h.bindString(2, idArg);
                }
                TaskListDao_Impl.this.database.c();
                try {
                    statement.a();
                    TaskListDao_Impl.this.database.l();
                    r.i result = r.i.a;
                    TaskListDao_Impl.this.database.g();
                    // The success and failure paths repeat the same check on sortByUpdater, so a
                    // change to one belongs in the other too.
                    u_2 updater = TaskListDao_Impl.this.sortByUpdater;
                    if (statement == updater.c) {
                        updater.a.set(false);
                    }
                    return result;
                } catch (Throwable throwable) {
                    TaskListDao_Impl.this.database.g();
                    u_2 failedUpdater = TaskListDao_Impl.this.sortByUpdater;
                    if (statement == failedUpdater.c) {
                        failedUpdater.a.set(false);
                    }
                    throw throwable;
                }
            }
        }, continuation);
    }

    @Override // tasklist.data.TaskListDao
    public Object updateAll(final List<? extends TaskList> list, r.k.d<? super r.i> continuation) {
        k db = this.database;
        return m.u.c.b(db, true, new Callable<r.i>() {
            @Override // java.util.concurrent.Callable
            public r.i call() {
                TaskListDao_Impl.this.database.c();
                try {
                    // All rows are updated inside one c()/g() bracket. If any update throws, l()
                    // is skipped and g() still runs.
                    TaskListDao_Impl.this.updateAdapter.f(list);
                    TaskListDao_Impl.this.database.l();
                    return r.i.a;
                } finally {
                    TaskListDao_Impl.this.database.g();
                }
            }
        }, continuation);
    }
}
