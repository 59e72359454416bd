/*
 * Implements TaskListDao over Room for table_task_list. The constructor builds, once per database,
 * an insertion adapter, delete and update adapters and four single-column update statements, all
 * held in final fields and shared by every call. Each public method wraps its work in a Callable
 * handed to CoroutinesRoom: execute for one-shot suspend calls, or createFlow for the observable
 * list. Reads acquire a RoomSQLiteQuery, walk the cursor and map six columns into TaskList. Column
 * updates follow a fixed order: acquire statement, bind, begin transaction, execute, mark
 * successful, end transaction, release statement.
 */
package tasklist.data;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Writes are passed to CoroutinesRoom.execute with true and reads with false.
 */
public final class TaskListDao_Impl implements TaskListDao {
    /**
     * Public because DeleteTaskListCallable reaches it directly to open and close its transaction.
     * Every callable in this class also reads it through TaskListDao_Impl.this.
     */
    public final RoomDatabase database;
    /**
     * Binds a whole TaskList into a six-column INSERT OR ABORT. With OR ABORT, a constraint
     * conflict makes the statement fail instead of replacing the existing row.
     */
    public final EntityInsertionAdapter<TaskList> insertAdapter;
    /**
     * Used by insertAll through handleMultiple. It updates rows matched by id and inserts nothing.
     */
    public final EntityDeletionOrUpdateAdapter<TaskList> updateAdapter;
    /**
     * Each SharedSQLiteStatement wraps one reusable prepared statement. Every acquire() in this
     * class is matched by a release() on both the success and failure paths.
     */
    public final SharedSQLiteStatement sortByUpdater;
    public final SharedSQLiteStatement nameUpdater;
    public final SharedSQLiteStatement reverseSortedUpdater;
    public final SharedSQLiteStatement archivedUpdater;
    /**
     * Also public, because DeleteTaskListCallable calls its handle() inside that callable's own
     * transaction.
     */
    public final EntityDeletionOrUpdateAdapter<TaskList> deleteAdapter;

    /**
     * Every adapter and statement is created once here per RoomDatabase and reused for the DAO's
     * lifetime. The createQuery strings below are where this class spells out the write SQL and
     * its parameter positions.
     */
    public TaskListDao_Impl(RoomDatabase database) {
        this.database = database;
        // Bind positions 1 to 6 follow the column list in createQuery, so adding or reordering a
        // column means changing both together.
        this.insertAdapter = new EntityInsertionAdapter<TaskList>(database) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, TaskList taskList) {
                // bindString on Android statements does not accept null. Null strings therefore go
                // through bindNull and are stored as SQL NULL.
                String taskListId = taskList.taskListId;
                if (taskListId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, taskListId);
                }
                String taskListName = taskList.taskListName;
                if (taskListName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, taskListName);
                }
                // The int fields are widened to long for bindLong, with no range check.
                statement.bindLong(3, taskList.order);
                statement.bindLong(4, taskList.sortBy);
                // Booleans are stored as 1 or 0. Reads turn any nonzero value back into true; for
                // example, a stored 2 reads as true.
                statement.bindLong(5, taskList.isReverseSorted ? 1L : 0L);
                statement.bindLong(6, taskList.isArchived ? 1L : 0L);
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `table_task_list` (`id`,`name`,`order`,`sort_by`,`is_reverse_sorted`,`was_archived`) VALUES (?,?,?,?,?,?)";
            }
        };
        // Binds only the id. A null id binds NULL, and `id` = NULL is never true in SQL, so such a
        // call deletes no rows.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<TaskList>(database) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, TaskList taskList) {
                String taskListId = taskList.taskListId;
                if (taskListId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, taskListId);
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `table_task_list` WHERE `id` = ?";
            }
        };
        // Binds the seven parameters of the UPDATE: the six SET values in column order, then the
        // id again as the WHERE key.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<TaskList>(database) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, TaskList taskList) {
                String taskListId = taskList.taskListId;
                if (taskListId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, taskListId);
                }
                String taskListName = taskList.taskListName;
                if (taskListName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, taskListName);
                }
                statement.bindLong(3, taskList.order);
                statement.bindLong(4, taskList.sortBy);
                statement.bindLong(5, taskList.isReverseSorted ? 1L : 0L);
                statement.bindLong(6, taskList.isArchived ? 1L : 0L);
                // Position 7 reads the same taskListId as position 1, so SET `id` rewrites the id
                // to its existing value. For example, a list with id "a" and name "Work" becomes
                // SET id='a', name='Work', ... WHERE id='a'.
                String whereId = taskList.taskListId;
                if (whereId == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, whereId);
                }
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `table_task_list` SET `id` = ?,`name` = ?,`order` = ?,`sort_by` = ?,`is_reverse_sorted` = ?,`was_archived` = ? WHERE `id` = ?";
            }
        };
        // The four shared statements take the new value as parameter 1 and the id as parameter 2,
        // matching the bind order in the rename and set methods.
        this.sortByUpdater = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE table_task_list SET sort_by = ? WHERE id = ?";
            }
        };
        this.nameUpdater = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE table_task_list SET name = ? WHERE id = ?";
            }
        };
        this.reverseSortedUpdater = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE table_task_list SET is_reverse_sorted = ? WHERE id = ?";
            }
        };
        this.archivedUpdater = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE table_task_list SET was_archived = ? WHERE id = ?";
            }
        };
    }

    /**
     * COUNT() always yields one row, so the result is the row count, and 0 for an empty table. The
     * null branch covers a cursor with no first row or a NULL cell.
     */
    @Override // tasklist.data.TaskListDao
    public Object countTaskLists(Continuation<? super Integer> continuation) {
        // The query is acquired here and released in the callable's finally, so each call uses its
        // own query for exactly one run.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT() FROM table_task_list", 0);
        return CoroutinesRoom.execute(this.database, false, new Callable<Integer>() {
            @Override // java.util.concurrent.Callable
            public Integer call() {
                Integer num;
                Cursor cursor = DBUtil.query(TaskListDao_Impl.this.database, query, false, null);
                try {
                    // For a table with 3 rows, moveToFirst succeeds and getInt(0) gives 3, which
                    // is boxed as Integer 3.
                    num = (!cursor.moveToFirst() || cursor.isNull(0)) ? null : Integer.valueOf(cursor.getInt(0));
                } finally {
                    cursor.close();
                    query.release();
                }
                return num;
            }
        }, continuation);
    }

    /**
     * AsyncCrud's delete: deletes the row with the list's id (see DeleteTaskListCallable).
     */
    @Override // tasklist.data.TaskListDao
    public Object delete(TaskList obj, Continuation continuation) {
        // Hands the list to DeleteTaskListCallable, which runs deleteAdapter inside its own
        // transaction and returns Unit. Rows are matched by id alone, so the other fields of obj
        // have no effect.
        TaskList taskList = (TaskList) obj;
        RoomDatabase db = this.database;
        return CoroutinesRoom.execute(db, true, new DeleteTaskListCallable(this, taskList), continuation);
    }

    @Override // tasklist.data.TaskListDao
    public Object getNotArchivedTaskLists(Continuation<? super List<TaskList>> continuation) {
        // The SQL has no WHERE clause, so rows with was_archived set are returned as well. Rows
        // come back in ascending `order`.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("Select `table_task_list`.`id` AS `id`, `table_task_list`.`name` AS `name`, `table_task_list`.`order` AS `order`, `table_task_list`.`sort_by` AS `sort_by`, `table_task_list`.`is_reverse_sorted` AS `is_reverse_sorted`, `table_task_list`.`was_archived` AS `was_archived` From table_task_list Order By `order`", 0);
        return CoroutinesRoom.execute(this.database, false, new Callable<List<TaskList>>() {
            @Override // java.util.concurrent.Callable
            public List<TaskList> call() {
                Cursor cursor = DBUtil.query(TaskListDao_Impl.this.database, query, false, null);
                try {
                    // Column indexes are looked up once by alias before the loop.
                    // getColumnIndexOrThrow throws if an alias is missing from the result.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                    int sortByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sort_by");
                    int reverseSortedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_reverse_sorted");
                    int archivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "was_archived");
                    // Sized to the cursor's row count. An empty table yields an empty list, never
                    // null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The TaskList arguments follow the column order id, name, order, sort_by,
                        // is_reverse_sorted, was_archived. The two flags become true for any
                        // nonzero value.
                        arrayList.add(new TaskList(cursor.getString(idIndex), cursor.getString(nameIndex), cursor.getInt(orderIndex), cursor.getInt(sortByIndex), cursor.getInt(reverseSortedIndex) != 0, cursor.getInt(archivedIndex) != 0));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override // tasklist.data.TaskListDao
    public Flow<List<TaskList>> getAllTaskListFlow() {
        // createFlow re-runs the callable each time Room reports a change to table_task_list and
        // emits a fresh list. The same query object is reused on every run.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("Select `table_task_list`.`id` AS `id`, `table_task_list`.`name` AS `name`, `table_task_list`.`order` AS `order`, `table_task_list`.`sort_by` AS `sort_by`, `table_task_list`.`is_reverse_sorted` AS `is_reverse_sorted`, `table_task_list`.`was_archived` AS `was_archived` From table_task_list Order By `order`", 0);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"table_task_list"}, new Callable<List<TaskList>>() {
            @Override // java.util.concurrent.Callable
            public List<TaskList> call() {
                Cursor cursor = DBUtil.query(TaskListDao_Impl.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                    int sortByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sort_by");
                    int reverseSortedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_reverse_sorted");
                    int archivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "was_archived");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    // Each run builds new TaskList objects, so collectors receive a fresh list per
                    // change rather than a mutated one.
                    while (cursor.moveToNext()) {
                        arrayList.add(new TaskList(cursor.getString(idIndex), cursor.getString(nameIndex), cursor.getInt(orderIndex), cursor.getInt(sortByIndex), cursor.getInt(reverseSortedIndex) != 0, cursor.getInt(archivedIndex) != 0));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }

            // Unlike the one-shot reads, query.release() is not called after each run, only here. This
            // keeps the same query object usable if call() runs again.
            public void finalize() {
                query.release();
            }
        });
    }

    @Override // tasklist.data.TaskListDao
    public Object getTaskList(String taskListId, Continuation<? super TaskList> continuation) {
        // The id is bound once, before execute, into the query the callable reads. A null id binds
        // NULL, which matches no row, so the result is null.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("Select `table_task_list`.`id` AS `id`, `table_task_list`.`name` AS `name`, `table_task_list`.`order` AS `order`, `table_task_list`.`sort_by` AS `sort_by`, `table_task_list`.`is_reverse_sorted` AS `is_reverse_sorted`, `table_task_list`.`was_archived` AS `was_archived` From table_task_list Where id = ?", 1);
        if (taskListId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, taskListId);
        }
        return CoroutinesRoom.execute(this.database, false, new Callable<TaskList>() {
            @Override // java.util.concurrent.Callable
            public TaskList call() {
                Cursor cursor = DBUtil.query(TaskListDao_Impl.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                    int sortByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sort_by");
                    int reverseSortedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_reverse_sorted");
                    int archivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "was_archived");
                    TaskList taskList = null;
                    // Only the first matching row is mapped. With no match, taskList stays null
                    // and the suspend call resumes with null.
                    if (cursor.moveToFirst()) {
                        taskList = new TaskList(cursor.getString(idIndex), cursor.getString(nameIndex), cursor.getInt(orderIndex), cursor.getInt(sortByIndex), cursor.getInt(reverseSortedIndex) != 0, cursor.getInt(archivedIndex) != 0);
                    }
                    return taskList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override // tasklist.data.TaskListDao
    public Object insert(TaskList obj, Continuation continuation) {
        // Passes this DAO and the list to TransactionalTaskWork, which CoroutinesRoom runs as the
        // write.
        TaskList taskList = (TaskList) obj;
        RoomDatabase db = this.database;
        return CoroutinesRoom.execute(db, true, new TransactionalTaskWork(this, taskList), continuation);
    }

    @Override // tasklist.data.TaskListDao
    public Object renameTaskList(final String taskListId, final String name, Continuation<? super Unit> continuation) {
        RoomDatabase db = this.database;
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                // The statement is acquired before binding and released on every exit path, after
                // endTransaction.
                SupportSQLiteStatement statement = TaskListDao_Impl.this.nameUpdater.acquire();
                String nameArg = name;
                if (nameArg == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, nameArg);
                }
                String idArg = taskListId;
                if (idArg == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, idArg);
                }
                // setTransactionSuccessful() runs only after executeUpdateDelete() returns, so a throwing statement skips it,
                // while endTransaction() is reached on both paths.
                TaskListDao_Impl.this.database.beginTransaction();
                try {
                    // The returned count of changed rows is ignored. An id with no row changes 0
                    // rows and still returns Unit without error.
                    statement.executeUpdateDelete();
                    TaskListDao_Impl.this.database.setTransactionSuccessful();
                    Unit result = Unit.INSTANCE;
                    // endTransaction runs before release, so the statement is handed back only
                    // after the transaction is closed.
                    TaskListDao_Impl.this.database.endTransaction();
                    TaskListDao_Impl.this.nameUpdater.release(statement);
                    return result;
                } catch (Throwable throwable) {
                    TaskListDao_Impl.this.database.endTransaction();
                    // On failure the statement goes to nameUpdater.release, the same call used on
                    // success.
                    TaskListDao_Impl.this.nameUpdater.release(statement);
                    throw throwable;
                }
            }
        }, continuation);
    }

    @Override // tasklist.data.TaskListDao
    public Object setArchived(final String taskListId, final boolean archived, Continuation<? super Unit> continuation) {
        RoomDatabase db = this.database;
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                SupportSQLiteStatement statement = TaskListDao_Impl.this.archivedUpdater.acquire();
                // archived true binds 1 and false binds 0. The reads in this class map the value
                // back with != 0.
                statement.bindLong(1, archived ? 1L : 0L);
                String idArg = taskListId;
                if (idArg == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, idArg);
                }
                TaskListDao_Impl.this.database.beginTransaction();
                try {
                    // As in the rename, a missing id updates 0 rows and the call still completes
                    // with Unit.
                    statement.executeUpdateDelete();
                    TaskListDao_Impl.this.database.setTransactionSuccessful();
                    Unit result = Unit.INSTANCE;
                    TaskListDao_Impl.this.database.endTransaction();
                    // The success and failure paths repeat the same release on archivedUpdater, so a
                    // change to one belongs in the other too.
                    TaskListDao_Impl.this.archivedUpdater.release(statement);
                    return result;
                } catch (Throwable throwable) {
                    TaskListDao_Impl.this.database.endTransaction();
                    TaskListDao_Impl.this.archivedUpdater.release(statement);
                    throw throwable;
                }
            }
        }, continuation);
    }

    @Override // tasklist.data.TaskListDao
    public Object setReverseSorted(final String taskListId, final boolean reverseSorted, Continuation<? super Unit> continuation) {
        RoomDatabase db = this.database;
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                SupportSQLiteStatement statement = TaskListDao_Impl.this.reverseSortedUpdater.acquire();
                // true binds 1 and false binds 0.
                statement.bindLong(1, reverseSorted ? 1L : 0L);
                String idArg = taskListId;
                if (idArg == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, idArg);
                }
                TaskListDao_Impl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    TaskListDao_Impl.this.database.setTransactionSuccessful();
                    Unit result = Unit.INSTANCE;
                    TaskListDao_Impl.this.database.endTransaction();
                    // The success and failure paths repeat the same release on reverseSortedUpdater,
                    // so a change to one belongs in the other too.
                    TaskListDao_Impl.this.reverseSortedUpdater.release(statement);
                    return result;
                } catch (Throwable throwable) {
                    TaskListDao_Impl.this.database.endTransaction();
                    TaskListDao_Impl.this.reverseSortedUpdater.release(statement);
                    throw throwable;
                }
            }
        }, continuation);
    }

    @Override // tasklist.data.TaskListDao
    public Object setSortBy(final String taskListId, final int sortBy, Continuation<? super Unit> continuation) {
        RoomDatabase db = this.database;
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                SupportSQLiteStatement statement = TaskListDao_Impl.this.sortByUpdater.acquire();
                statement.bindLong(1, sortBy);
                String idArg = taskListId;
                if (idArg == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, idArg);
                }
                TaskListDao_Impl.this.database.beginTransaction();
                try {
                    // On failure, rollback comes from endTransaction being reached without
                    // setTransactionSuccessful. The caught error is rethrown unchanged after the
                    // statement is released.
                    statement.executeUpdateDelete();
                    TaskListDao_Impl.this.database.setTransactionSuccessful();
                    Unit result = Unit.INSTANCE;
                    TaskListDao_Impl.this.database.endTransaction();
                    // The success and failure paths repeat the same release on sortByUpdater, so a
                    // change to one belongs in the other too.
                    TaskListDao_Impl.this.sortByUpdater.release(statement);
                    return result;
                } catch (Throwable throwable) {
                    TaskListDao_Impl.this.database.endTransaction();
                    TaskListDao_Impl.this.sortByUpdater.release(statement);
                    throw throwable;
                }
            }
        }, continuation);
    }

    /**
     * AsyncCrud's insertAll: rewrites existing rows (UPDATE OR ABORT), as a reorder needs.
     */
    @Override // tasklist.data.TaskListDao
    public Object insertAll(final List<? extends TaskList> list, Continuation<? super Unit> continuation) {
        RoomDatabase db = this.database;
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                // beginTransaction comes before try, so endTransaction in finally runs only for a
                // transaction that was actually begun.
                TaskListDao_Impl.this.database.beginTransaction();
                try {
                    // All rows are updated inside one beginTransaction()/endTransaction() bracket. If any update throws,
                    // setTransactionSuccessful() is skipped and endTransaction() still runs.
                    TaskListDao_Impl.this.updateAdapter.handleMultiple(list);
                    TaskListDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TaskListDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
