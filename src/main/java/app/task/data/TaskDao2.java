/*
 * Maps Task objects to and from rows of table_task for Room, through suspend functions for
 * one-shot reads and writes and Flow streams that re-query when the table changes. Three statement
 * adapters built in the constructor turn a Task into bound SQL: insert-or-replace, delete by id
 * and update by id. The write methods run those adapters inside a beginTransaction,
 * setTransactionSuccessful, endTransaction bracket. Every read acquires a RoomSQLiteQuery, opens a
 * cursor through DBUtil, finds columns by name and rebuilds each Task through the shared
 * TypeConverters instance and DataUtils.toRepeat. One-shot reads release their query after the
 * single run, while flow reads keep it for re-runs and release it in finalize. The two composite
 * operations hand this DAO to DataUtils inside a withTransaction block.
 */
package app.task.data;

import android.database.Cursor;

import app.DataUtils;
import app.common.util.TypeConverters;

import com.google.gson.Gson;
import com.rentelix.android.todoapp.feature.task.data.repeat.Repeat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.Flow;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/* Room data access implementation for table_task. */
public final class TaskDao2 implements TaskDao {
    /**
     * The one converter shared by all three adapters and every read loop, so bind() writes dates
     * and tag lists in the same encoding that the cursor loops decode. Swapping it on only one
     * side would let writes and reads disagree.
     */
    public final TypeConverters converter = new TypeConverters();
    /**
     * Every statement, query and transaction in this class runs against this database. The
     * adapters also receive it in the constructor and compile their SQL on it.
     */
    public final RoomDatabase database;
    /**
     * Writes a whole Task as one row with INSERT OR REPLACE. Used by insertTask and insertTasks.
     */
    public final EntityInsertionAdapter<Task> insertAdapter;
    /**
     * Deletes by id alone: only the task's taskId is bound, so the other fields of the Task passed
     * in play no part in which row is removed.
     */
    public final EntityDeletionOrUpdateAdapter<Task> deleteAdapter;
    /**
     * Rewrites all twelve columns of the row whose id equals the task's taskId. Used by
     * updateTask.
     */
    public final EntityDeletionOrUpdateAdapter<Task> updateAdapter;

    /**
     * Builds the three statement adapters once per DAO, so their SQL text is fixed for the DAO's
     * lifetime. Each adapter's bind() is then called once per entity, just before its statement
     * executes.
     */
    public TaskDao2(RoomDatabase database) {
        this.database = database;
        // Bind indices 1 to 12 must follow the column order in the INSERT text returned by createQuery();
        // moving a column there without renumbering here stores values in the wrong columns.
        insertAdapter = new EntityInsertionAdapter<Task>(database) {
            // Fills the twelve VALUES placeholders from the Task fields. Each nullable String
            // becomes SQL NULL when null, and the dates, repeat rule and tag list go through the
            // converter or Gson.
            @Override
            public void bind(SupportSQLiteStatement statement, Task task) {
                // A null taskId is bound as SQL NULL here rather than rejected.
                String taskId = task.taskId;
                if (taskId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, taskId);
                }
                String listId = task.listId;
                if (listId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, listId);
                }
                String taskName = task.taskName;
                if (taskName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, taskName);
                }
                // Each Date goes through dateToLong and is bound as an integer with no null
                // branch, so the column always receives whatever long dateToLong returns. The
                // completing_date and due_date filters in the queries below compare against these
                // stored longs.
                long creationDate = TaskDao2.this.converter.dateToLong(task.creationDate);
                statement.bindLong(4, creationDate);
                String description = task.description;
                if (description == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, description);
                }
                long completionDate = TaskDao2.this.converter.dateToLong(task.completionDate);
                statement.bindLong(6, completionDate);
                long updateDate = TaskDao2.this.converter.dateToLong(task.updateDate);
                statement.bindLong(7, updateDate);
                long dueDate = TaskDao2.this.converter.dateToLong(task.dueDate);
                statement.bindLong(8, dueDate);
                TypeConverters repeatConverter = TaskDao2.this.converter;
                Repeat repeat = task.repeat;
                // The converter reference is only null-checked. The repeat rule itself is
                // serialized by a fresh Gson instance created for this call, and the tag ids below
                // are handled the same way.
                Objects.requireNonNull(repeatConverter);
                String repeatJson = new Gson().toJson(repeat);
                // Gson writes a null Repeat as the JSON text null, so the column receives that
                // text rather than SQL NULL. On read, DataUtils.toRepeat is handed that string
                // back.
                if (repeatJson == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, repeatJson);
                }
                TypeConverters tagConverter = TaskDao2.this.converter;
                List<String> tagIds = task.tagIds;
                Objects.requireNonNull(tagConverter);
                // tagIds must be non-null, because the Kotlin intrinsic throws before any SQL
                // runs. The insert callers end their transaction without setTransactionSuccessful
                // when this throws, so one task with null tagIds rolls back the whole insertTasks
                // batch.
                Intrinsics.checkNotNullParameter(tagIds, "list");
                String tagIdsJson = new Gson().toJson(tagIds);
                Intrinsics.checkNotNullExpressionValue(tagIdsJson, "Gson().toJson(list)");
                // The tag list is stored as its Gson JSON array text, for example ["a","b"] for
                // two ids and [] for an empty list. converter.toStringList parses it back on every
                // read path.
                statement.bindString(10, tagIdsJson);
                // Priority is the only boxed number. A null priority becomes SQL NULL, and the
                // read loops test isNull on this column, so the null survives a round trip. A
                // value such as 3 is widened to long 3 by bindLong and read back with getInt.
                Integer priority = task.priority;
                if (priority == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, priority.intValue());
                }
                String parentTaskId = task.parentTaskId;
                if (parentTaskId == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, parentTaskId);
                }
            }

            // OR REPLACE means a row that clashes on a uniqueness constraint is deleted and the
            // new one written. Inserting a Task that clashes with an existing row, for example on
            // a unique id, therefore replaces that row instead of failing.
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `table_task` (`id`,`list_id`,`name`,`creating_date`,`description`,`completing_date`,`updating_date`,`due_date`,`repeat`,`tag_ids`,`priority`,`parent_task_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Delete adapter. Its bind() fills only the single WHERE placeholder, so a Task with a
        // stale name or stale dates still deletes the stored row that carries its id.
        deleteAdapter = new EntityDeletionOrUpdateAdapter<Task>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Task task) {
                String taskId = task.taskId;
                if (taskId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, taskId);
                }
            }

            // Matching zero rows is not an error: handle() then reports zero affected rows and the
            // table is unchanged.
            @Override
            public String createQuery() {
                return "DELETE FROM `table_task` WHERE `id` = ?";
            }
        };
        // Update adapter. It binds the same twelve columns as the insert adapter at indices 1 to
        // 12, plus the task id again at 13 for the WHERE clause.
        updateAdapter = new EntityDeletionOrUpdateAdapter<Task>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Task task) {
                // Indices 1 to 12 must follow the SET list order in createQuery() below, in the
                // same way the insert adapter follows its column list. The two bind bodies are
                // identical, so a column change has to be made in both.
                String taskId = task.taskId;
                if (taskId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, taskId);
                }
                String listId = task.listId;
                if (listId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, listId);
                }
                String taskName = task.taskName;
                if (taskName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, taskName);
                }
                // Dates pass through the same converter as on insert, so an updated row holds its
                // dates in the same form as a freshly inserted one.
                long creationDate = TaskDao2.this.converter.dateToLong(task.creationDate);
                statement.bindLong(4, creationDate);
                String description = task.description;
                if (description == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, description);
                }
                long completionDate = TaskDao2.this.converter.dateToLong(task.completionDate);
                statement.bindLong(6, completionDate);
                long updateDate = TaskDao2.this.converter.dateToLong(task.updateDate);
                statement.bindLong(7, updateDate);
                long dueDate = TaskDao2.this.converter.dateToLong(task.dueDate);
                statement.bindLong(8, dueDate);
                TypeConverters repeatConverter = TaskDao2.this.converter;
                Repeat repeat = task.repeat;
                Objects.requireNonNull(repeatConverter);
                String repeatJson = new Gson().toJson(repeat);
                if (repeatJson == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, repeatJson);
                }
                TypeConverters tagConverter = TaskDao2.this.converter;
                List<String> tagIds = task.tagIds;
                Objects.requireNonNull(tagConverter);
                Intrinsics.checkNotNullParameter(tagIds, "list");
                String tagIdsJson = new Gson().toJson(tagIds);
                Intrinsics.checkNotNullExpressionValue(tagIdsJson, "Gson().toJson(list)");
                statement.bindString(10, tagIdsJson);
                Integer priority = task.priority;
                if (priority == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, priority.intValue());
                }
                String parentTaskId = task.parentTaskId;
                if (parentTaskId == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, parentTaskId);
                }
                // The WHERE clause matches on the task's own id.
                String whereTaskId = task.taskId;
                if (whereTaskId == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, whereTaskId);
                }
            }

            // Both SET id = ? and WHERE id = ? take task.taskId, so the id written back equals the
            // id matched, and this statement never moves a row to a new id. OR ABORT makes a
            // constraint violation fail the statement and reach the caller as an exception.
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `table_task` SET `id` = ?,`list_id` = ?,`name` = ?,`creating_date` = ?,`description` = ?,`completing_date` = ?,`updating_date` = ?,`due_date` = ?,`repeat` = ?,`tag_ids` = ?,`priority` = ?,`parent_task_id` = ? WHERE `id` = ?";
            }
        };
    }

    /**
     * withTransaction runs the whole suspend block in one Room transaction. Every DAO call that
     * DataUtils.updateAndDelete makes through the passed TaskDao2 therefore commits together, or
     * rolls back together if the block throws.
     */
    @Override
    public Object updateAndDelete(final Task task, final String taskIdToDelete, Continuation<? super Unit> continuation) {
        // The work is handed to DataUtils, which receives this DAO along with the task and the
        // id of the task to delete (the default body of TaskDao.updateAndDelete).
        return RoomDatabaseKt.withTransaction(this.database, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> innerContinuation) {
                return DataUtils.updateAndDelete(TaskDao2.this, task, taskIdToDelete, innerContinuation);
            }
        }, continuation);
    }

    /**
     * Updates one row by id inside an explicit transaction. The affected-row count from handle()
     * is discarded, so updating a task whose id is not stored finishes normally having changed
     * nothing. The true flag asks Room to run the callable on its transaction executor.
     */
    @Override
    public Object updateTask(final Task task, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // setTransactionSuccessful() is reached only when the update returns normally; endTransaction() runs in the finally
                // either way, so a thrown update skips setTransactionSuccessful() but still reaches endTransaction().
                TaskDao2.this.database.beginTransaction();
                try {
                    TaskDao2.this.updateAdapter.handle(task);
                    TaskDao2.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TaskDao2.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Returns, once, every task whose completing_date column holds -1, mapped column by column
     * into Task objects.
     */
    @Override
    public Object getOpenTasks(Continuation<? super List<Task>> continuation) {
        // Zero arguments are declared because the -1 filter value is literal SQL, not a bound
        // parameter.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("Select `table_task`.`id` AS `id`, `table_task`.`list_id` AS `list_id`, `table_task`.`name` AS `name`, `table_task`.`creating_date` AS `creating_date`, `table_task`.`description` AS `description`, `table_task`.`completing_date` AS `completing_date`, `table_task`.`updating_date` AS `updating_date`, `table_task`.`due_date` AS `due_date`, `table_task`.`repeat` AS `repeat`, `table_task`.`tag_ids` AS `tag_ids`, `table_task`.`priority` AS `priority`, `table_task`.`parent_task_id` AS `parent_task_id` From table_task Where completing_date  = -1", 0);
        return CoroutinesRoom.execute(this.database, false, new Callable<List<Task>>() {
            @Override
            public List<Task> call() throws Exception {
                // The false argument skips copying the cursor into memory, and the null means no
                // cancellation signal. The cursor therefore reads from the database until it is
                // closed in the finally.
                Cursor cursor = DBUtil.query(TaskDao2.this.database, query, false, null);
                try {
                    // Columns are located by their aliased names, so mapping does not depend on
                    // SELECT order. A missing column throws here, before any row is read.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int listIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "list_id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int creatingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "creating_date");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int completingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "completing_date");
                    int updatingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updating_date");
                    int dueDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "due_date");
                    int repeatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "repeat");
                    int tagIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag_ids");
                    int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
                    int parentTaskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_task_id");
                    // getCount() sizes the list up front, so adding one Task per row never makes
                    // it regrow.
                    ArrayList<Task> tasks = new ArrayList<>(cursor.getCount());
                    // moveToNext() starts before the first row, so the loop visits each row once
                    // and stops when it returns false. An empty table gives an empty list, not
                    // null.
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(idIndex);
                        String listId = cursor.getString(listIdIndex);
                        String name = cursor.getString(nameIndex);
                        // Each date column is read as a long and handed to converter.longToDate.
                        // Unlike priority there is no isNull check, so the converter receives
                        // whatever long the cursor yields.
                        Date creationDate = TaskDao2.this.converter.longToDate(cursor.getLong(creatingDateIndex));
                        String description = cursor.getString(descriptionIndex);
                        Date completionDate = TaskDao2.this.converter.longToDate(cursor.getLong(completingDateIndex));
                        Date updateDate = TaskDao2.this.converter.longToDate(cursor.getLong(updatingDateIndex));
                        Date dueDate = TaskDao2.this.converter.longToDate(cursor.getLong(dueDateIndex));
                        String repeatJson = cursor.getString(repeatIndex);
                        Objects.requireNonNull(TaskDao2.this.converter);
                        // The constructor arguments are positional and must stay in the Task
                        // constructor's order. Priority comes back as null only when the column is
                        // SQL NULL, tag ids are parsed by converter.toStringList, and the repeat
                        // text goes through DataUtils.toRepeat.
                        tasks.add(new Task(id, listId, name, creationDate, description, completionDate, updateDate, dueDate, DataUtils.toRepeat(repeatJson), TaskDao2.this.converter.toStringList(cursor.getString(tagIdsIndex)), cursor.isNull(priorityIndex) ? null : Integer.valueOf(cursor.getInt(priorityIndex)), cursor.getString(parentTaskIdIndex)));
                    }
                    return tasks;
                } finally {
                    cursor.close();
                    // This query runs only once, so release() sits in the same finally as the cursor
                    // close and runs whether mapping succeeds or throws.
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Fetches one task by id, or null when no row has that id. If several rows matched, only the
     * first one the cursor returns would be used.
     */
    @Override
    public Object getTaskById(String taskId, Continuation<? super Task> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("Select `table_task`.`id` AS `id`, `table_task`.`list_id` AS `list_id`, `table_task`.`name` AS `name`, `table_task`.`creating_date` AS `creating_date`, `table_task`.`description` AS `description`, `table_task`.`completing_date` AS `completing_date`, `table_task`.`updating_date` AS `updating_date`, `table_task`.`due_date` AS `due_date`, `table_task`.`repeat` AS `repeat`, `table_task`.`tag_ids` AS `tag_ids`, `table_task`.`priority` AS `priority`, `table_task`.`parent_task_id` AS `parent_task_id` From table_task Where id = ?", 1);
        // Binding happens on the caller's thread before execute(), so the query is fully bound by
        // the time the callable runs on Room's executor.
        if (taskId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, taskId);
        }
        // The false flag runs this read without wrapping it in a transaction.
        return CoroutinesRoom.execute(this.database, false, new Callable<Task>() {
            @Override
            public Task call() throws Exception {
                Cursor cursor = DBUtil.query(TaskDao2.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int listIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "list_id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int creatingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "creating_date");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int completingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "completing_date");
                    int updatingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updating_date");
                    int dueDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "due_date");
                    int repeatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "repeat");
                    int tagIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag_ids");
                    int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
                    int parentTaskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_task_id");
                    Task task = null;
                    // moveToFirst() is false on an empty result, which leaves task null, and the
                    // suspending caller receives that null as its Task.
                    if (cursor.moveToFirst()) {
                        String id = cursor.getString(idIndex);
                        String listId = cursor.getString(listIdIndex);
                        String name = cursor.getString(nameIndex);
                        Date creationDate = TaskDao2.this.converter.longToDate(cursor.getLong(creatingDateIndex));
                        String description = cursor.getString(descriptionIndex);
                        Date completionDate = TaskDao2.this.converter.longToDate(cursor.getLong(completingDateIndex));
                        Date updateDate = TaskDao2.this.converter.longToDate(cursor.getLong(updatingDateIndex));
                        Date dueDate = TaskDao2.this.converter.longToDate(cursor.getLong(dueDateIndex));
                        String repeatJson = cursor.getString(repeatIndex);
                        Objects.requireNonNull(TaskDao2.this.converter);
                        Repeat repeat = DataUtils.toRepeat(repeatJson);
                        List<String> tagIds = TaskDao2.this.converter.toStringList(cursor.getString(tagIdsIndex));
                        Integer priority = cursor.isNull(priorityIndex) ? null : Integer.valueOf(cursor.getInt(priorityIndex));
                        task = new Task(id, listId, name, creationDate, description, completionDate, updateDate, dueDate, repeat, tagIds, priority, cursor.getString(parentTaskIdIndex));
                    }
                    return task;
                } finally {
                    cursor.close();
                    // Released after the single run, so each getTaskById call acquires and binds
                    // its own query.
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Streams the tasks whose completing_date is not -1, emitting a fresh list each time Room
     * reports that table_task changed. The query runs only while the Flow is being collected.
     */
    @Override
    public Flow<List<Task>> observeCompletedTasks() {
        // The != -1 filter is the complement of the = -1 filter in getOpenTasks. A row whose
        // completing_date is SQL NULL appears in neither, because SQL comparisons with NULL are
        // never true.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("Select `table_task`.`id` AS `id`, `table_task`.`list_id` AS `list_id`, `table_task`.`name` AS `name`, `table_task`.`creating_date` AS `creating_date`, `table_task`.`description` AS `description`, `table_task`.`completing_date` AS `completing_date`, `table_task`.`updating_date` AS `updating_date`, `table_task`.`due_date` AS `due_date`, `table_task`.`repeat` AS `repeat`, `table_task`.`tag_ids` AS `tag_ids`, `table_task`.`priority` AS `priority`, `table_task`.`parent_task_id` AS `parent_task_id` From table_task Where completing_date != -1", 0);
        // The table-name array tells Room's invalidation tracker which table to watch, so writes
        // to any other table never re-run this query. The false flag means a re-run is not wrapped
        // in a transaction.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"table_task"}, new Callable<List<Task>>() {
            // The query is reused on every emission, so it is released only when the callable is collected.
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<Task> call() throws Exception {
                // Each emission opens and closes its own cursor over the same query object.
                Cursor cursor = DBUtil.query(TaskDao2.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int listIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "list_id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int creatingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "creating_date");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int completingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "completing_date");
                    int updatingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updating_date");
                    int dueDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "due_date");
                    int repeatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "repeat");
                    int tagIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag_ids");
                    int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
                    int parentTaskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_task_id");
                    ArrayList<Task> tasks = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(idIndex);
                        String listId = cursor.getString(listIdIndex);
                        String name = cursor.getString(nameIndex);
                        Date creationDate = TaskDao2.this.converter.longToDate(cursor.getLong(creatingDateIndex));
                        String description = cursor.getString(descriptionIndex);
                        Date completionDate = TaskDao2.this.converter.longToDate(cursor.getLong(completingDateIndex));
                        Date updateDate = TaskDao2.this.converter.longToDate(cursor.getLong(updatingDateIndex));
                        Date dueDate = TaskDao2.this.converter.longToDate(cursor.getLong(dueDateIndex));
                        String repeatJson = cursor.getString(repeatIndex);
                        Objects.requireNonNull(TaskDao2.this.converter);
                        tasks.add(new Task(id, listId, name, creationDate, description, completionDate, updateDate, dueDate, DataUtils.toRepeat(repeatJson), TaskDao2.this.converter.toStringList(cursor.getString(tagIdsIndex)), cursor.isNull(priorityIndex) ? null : Integer.valueOf(cursor.getInt(priorityIndex)), cursor.getString(parentTaskIdIndex)));
                    }
                    return tasks;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Streams every task in table_task, re-querying and emitting the full list after each change
     * to the table.
     */
    @Override
    public Flow<List<Task>> observeTasks() {
        // Acquired once per observeTasks call; every run of call() below reuses this same object
        // until finalize releases it.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `table_task`.`id` AS `id`, `table_task`.`list_id` AS `list_id`, `table_task`.`name` AS `name`, `table_task`.`creating_date` AS `creating_date`, `table_task`.`description` AS `description`, `table_task`.`completing_date` AS `completing_date`, `table_task`.`updating_date` AS `updating_date`, `table_task`.`due_date` AS `due_date`, `table_task`.`repeat` AS `repeat`, `table_task`.`tag_ids` AS `tag_ids`, `table_task`.`priority` AS `priority`, `table_task`.`parent_task_id` AS `parent_task_id` FROM table_task", 0);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"table_task"}, new Callable<List<Task>>() {
            @Override
            public void finalize() {
                query.release();
            }

            // Like observeCompletedTasks, this closes only the cursor, leaving the query bound for the
            // next run and releasing it in finalize.
            @Override
            public List<Task> call() throws Exception {
                Cursor cursor = DBUtil.query(TaskDao2.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int listIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "list_id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int creatingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "creating_date");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int completingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "completing_date");
                    int updatingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updating_date");
                    int dueDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "due_date");
                    int repeatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "repeat");
                    int tagIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag_ids");
                    int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
                    int parentTaskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_task_id");
                    ArrayList<Task> tasks = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(idIndex);
                        String listId = cursor.getString(listIdIndex);
                        String name = cursor.getString(nameIndex);
                        Date creationDate = TaskDao2.this.converter.longToDate(cursor.getLong(creatingDateIndex));
                        String description = cursor.getString(descriptionIndex);
                        Date completionDate = TaskDao2.this.converter.longToDate(cursor.getLong(completingDateIndex));
                        Date updateDate = TaskDao2.this.converter.longToDate(cursor.getLong(updatingDateIndex));
                        Date dueDate = TaskDao2.this.converter.longToDate(cursor.getLong(dueDateIndex));
                        String repeatJson = cursor.getString(repeatIndex);
                        Objects.requireNonNull(TaskDao2.this.converter);
                        tasks.add(new Task(id, listId, name, creationDate, description, completionDate, updateDate, dueDate, DataUtils.toRepeat(repeatJson), TaskDao2.this.converter.toStringList(cursor.getString(tagIdsIndex)), cursor.isNull(priorityIndex) ? null : Integer.valueOf(cursor.getInt(priorityIndex)), cursor.getString(parentTaskIdIndex)));
                    }
                    return tasks;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Runs DataUtils.replaceTask with oldTask and newTask in one withTransaction block, so
     * whatever writes it makes through this DAO commit together or not at all.
     */
    @Override
    public Object updateAndInsert(final Task oldTask, final Task newTask, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.database, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> innerContinuation) {
                return DataUtils.replaceTask(TaskDao2.this, oldTask, newTask, innerContinuation);
            }
        }, continuation);
    }

    /**
     * Returns, once, the tasks whose due_date is not -1. This filter is on due_date, unlike
     * getOpenTasks and observeCompletedTasks, which filter on completing_date.
     */
    @Override
    public Object getTasksSnapshot(Continuation<? super List<Task>> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("Select `table_task`.`id` AS `id`, `table_task`.`list_id` AS `list_id`, `table_task`.`name` AS `name`, `table_task`.`creating_date` AS `creating_date`, `table_task`.`description` AS `description`, `table_task`.`completing_date` AS `completing_date`, `table_task`.`updating_date` AS `updating_date`, `table_task`.`due_date` AS `due_date`, `table_task`.`repeat` AS `repeat`, `table_task`.`tag_ids` AS `tag_ids`, `table_task`.`priority` AS `priority`, `table_task`.`parent_task_id` AS `parent_task_id` From table_task Where due_date != -1", 0);
        return CoroutinesRoom.execute(this.database, false, new Callable<List<Task>>() {
            @Override
            public List<Task> call() throws Exception {
                // A one-shot read like getOpenTasks: the cursor and the query are both released in
                // the finally after this single run.
                Cursor cursor = DBUtil.query(TaskDao2.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int listIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "list_id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int creatingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "creating_date");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int completingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "completing_date");
                    int updatingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updating_date");
                    int dueDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "due_date");
                    int repeatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "repeat");
                    int tagIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag_ids");
                    int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
                    int parentTaskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_task_id");
                    ArrayList<Task> tasks = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(idIndex);
                        String listId = cursor.getString(listIdIndex);
                        String name = cursor.getString(nameIndex);
                        Date creationDate = TaskDao2.this.converter.longToDate(cursor.getLong(creatingDateIndex));
                        String description = cursor.getString(descriptionIndex);
                        Date completionDate = TaskDao2.this.converter.longToDate(cursor.getLong(completingDateIndex));
                        Date updateDate = TaskDao2.this.converter.longToDate(cursor.getLong(updatingDateIndex));
                        Date dueDate = TaskDao2.this.converter.longToDate(cursor.getLong(dueDateIndex));
                        String repeatJson = cursor.getString(repeatIndex);
                        Objects.requireNonNull(TaskDao2.this.converter);
                        tasks.add(new Task(id, listId, name, creationDate, description, completionDate, updateDate, dueDate, DataUtils.toRepeat(repeatJson), TaskDao2.this.converter.toStringList(cursor.getString(tagIdsIndex)), cursor.isNull(priorityIndex) ? null : Integer.valueOf(cursor.getInt(priorityIndex)), cursor.getString(parentTaskIdIndex)));
                    }
                    return tasks;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Streams the tasks whose list_id equals listId. It re-emits whenever table_task changes, even
     * when the change touches only another list.
     */
    @Override
    public Flow<List<Task>> observeTasksByList(String listId) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("Select `table_task`.`id` AS `id`, `table_task`.`list_id` AS `list_id`, `table_task`.`name` AS `name`, `table_task`.`creating_date` AS `creating_date`, `table_task`.`description` AS `description`, `table_task`.`completing_date` AS `completing_date`, `table_task`.`updating_date` AS `updating_date`, `table_task`.`due_date` AS `due_date`, `table_task`.`repeat` AS `repeat`, `table_task`.`tag_ids` AS `tag_ids`, `table_task`.`priority` AS `priority`, `table_task`.`parent_task_id` AS `parent_task_id` From table_task Where list_id = ?", 1);
        // Bound once here, and every re-run of call() reuses this binding, so one Flow always
        // follows the list it was created for.
        query.bindString(1, listId);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"table_task"}, new Callable<List<Task>>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<Task> call() throws Exception {
                Cursor cursor = DBUtil.query(TaskDao2.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int listIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "list_id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int creatingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "creating_date");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int completingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "completing_date");
                    int updatingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updating_date");
                    int dueDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "due_date");
                    int repeatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "repeat");
                    int tagIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag_ids");
                    int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
                    int parentTaskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_task_id");
                    ArrayList<Task> tasks = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(idIndex);
                        // Named rowListId so the row value does not shadow the listId parameter.
                        // Because of the WHERE filter, every row's value equals the bound listId.
                        String rowListId = cursor.getString(listIdIndex);
                        String name = cursor.getString(nameIndex);
                        Date creationDate = TaskDao2.this.converter.longToDate(cursor.getLong(creatingDateIndex));
                        String description = cursor.getString(descriptionIndex);
                        Date completionDate = TaskDao2.this.converter.longToDate(cursor.getLong(completingDateIndex));
                        Date updateDate = TaskDao2.this.converter.longToDate(cursor.getLong(updatingDateIndex));
                        Date dueDate = TaskDao2.this.converter.longToDate(cursor.getLong(dueDateIndex));
                        String repeatJson = cursor.getString(repeatIndex);
                        Objects.requireNonNull(TaskDao2.this.converter);
                        tasks.add(new Task(id, rowListId, name, creationDate, description, completionDate, updateDate, dueDate, DataUtils.toRepeat(repeatJson), TaskDao2.this.converter.toStringList(cursor.getString(tagIdsIndex)), cursor.isNull(priorityIndex) ? null : Integer.valueOf(cursor.getInt(priorityIndex)), cursor.getString(parentTaskIdIndex)));
                    }
                    return tasks;
                } finally {
                    // Only the cursor closes after each run. Releasing the query here would hand
                    // it back to Room's pool while later emissions still rely on its listId
                    // binding.
                    cursor.close();
                }
            }
        });
    }

    /**
     * Sets list_id to listId on every row whose id is in taskIds, using one UPDATE statement built
     * for the exact number of ids.
     */
    @Override
    public Object moveTasksToList(final List<String> taskIds, final String listId, Continuation<? super Unit> continuation) {
        // The true flag runs the callable on Room's transaction executor, the same path the
        // adapter-based writes use.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Example: three ids produce Update table_task Set list_id = ? Where id In(?,?,?),
                // with the list id at index 1 and the ids at 2, 3 and 4. An empty list appends no
                // placeholders and leaves In().
                StringBuilder builder = new StringBuilder();
                builder.append("Update table_task Set list_id = ");
                builder.append("?");
                builder.append(" Where id In(");
                int size = taskIds.size();
                // appendPlaceholders writes size question marks separated by commas, one for each
                // id bound in the loop below.
                StringUtil.appendPlaceholders(builder, size);
                builder.append(")");
                // The statement is built and bound before database.beginTransaction(); only its execution sits
                // inside the try whose finally calls database.endTransaction().
                SupportSQLiteStatement statement = TaskDao2.this.database.compileStatement(builder.toString());
                String newListId = listId;
                if (newListId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, newListId);
                }
                // Starts at 2 because placeholder 1 holds the new list id; each task id then takes
                // the next index in list order.
                int index = 2;
                for (String taskId : taskIds) {
                    if (taskId == null) {
                        statement.bindNull(index);
                    } else {
                        statement.bindString(index, taskId);
                    }
                    index++;
                }
                TaskDao2.this.database.beginTransaction();
                try {
                    // setTransactionSuccessful() runs only after executeUpdateDelete() returns normally; if it throws, the finally still
                    // calls endTransaction().
                    statement.executeUpdateDelete();
                    TaskDao2.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TaskDao2.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Returns, once, the stored tasks whose ids appear in taskIds. Ids with no stored row are
     * simply absent from the result.
     */
    @Override
    public Object getTasksByIds(List<String> taskIds, Continuation<? super List<Task>> continuation) {
        // The SQL is assembled on every call because the number of placeholders depends on
        // taskIds.size().
        StringBuilder builder = new StringBuilder();
        builder.append("Select ");
        builder.append("*");
        builder.append(" From table_task Where id In(");
        int size = taskIds.size();
        StringUtil.appendPlaceholders(builder, size);
        builder.append(")");
        // The declared argument count equals the placeholder count. For two ids the text is Select
        // * From table_task Where id In(?,?) with two arguments.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), size + 0);
        int index = 1;
        // Duplicate ids are bound again as separate arguments, and a null id is bound with bindNull() at
        // its own index.
        for (String taskId : taskIds) {
            if (taskId == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, taskId);
            }
            index++;
        }
        return CoroutinesRoom.execute(this.database, false, new Callable<List<Task>>() {
            @Override
            public List<Task> call() throws Exception {
                Cursor cursor = DBUtil.query(TaskDao2.this.database, query, false, null);
                try {
                    // SELECT * returns the table's own columns in table order, which is why the
                    // indices are looked up by name rather than assumed.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int listIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "list_id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int creatingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "creating_date");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int completingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "completing_date");
                    int updatingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updating_date");
                    int dueDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "due_date");
                    int repeatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "repeat");
                    int tagIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag_ids");
                    int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
                    int parentTaskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_task_id");
                    ArrayList<Task> tasks = new ArrayList<>(cursor.getCount());
                    // No ORDER BY is given, so the list follows SQLite's row order, not the order
                    // of taskIds. An id listed twice still matches its row once: for ids [a, a]
                    // with one stored a, one Task comes back.
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(idIndex);
                        String listId = cursor.getString(listIdIndex);
                        String name = cursor.getString(nameIndex);
                        Date creationDate = TaskDao2.this.converter.longToDate(cursor.getLong(creatingDateIndex));
                        String description = cursor.getString(descriptionIndex);
                        Date completionDate = TaskDao2.this.converter.longToDate(cursor.getLong(completingDateIndex));
                        Date updateDate = TaskDao2.this.converter.longToDate(cursor.getLong(updatingDateIndex));
                        Date dueDate = TaskDao2.this.converter.longToDate(cursor.getLong(dueDateIndex));
                        String repeatJson = cursor.getString(repeatIndex);
                        Objects.requireNonNull(TaskDao2.this.converter);
                        tasks.add(new Task(id, listId, name, creationDate, description, completionDate, updateDate, dueDate, DataUtils.toRepeat(repeatJson), TaskDao2.this.converter.toStringList(cursor.getString(tagIdsIndex)), cursor.isNull(priorityIndex) ? null : Integer.valueOf(cursor.getInt(priorityIndex)), cursor.getString(parentTaskIdIndex)));
                    }
                    return tasks;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Deletes each given task by its id inside one transaction. Tasks with no stored row delete
     * nothing and do not stop the rest.
     */
    @Override
    public Object deleteTasks(final List<Task> tasks, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // If this runs inside an outer Room transaction, such as a withTransaction block,
                // this begin and end pair nests inside it, and its writes commit only when the
                // outer transaction does.
                TaskDao2.this.database.beginTransaction();
                try {
                    // handleMultiple binds and executes the delete statement once per task. An
                    // exception partway through skips setTransactionSuccessful, so endTransaction
                    // rolls back the deletions already made in this call.
                    TaskDao2.this.deleteAdapter.handleMultiple(tasks);
                    TaskDao2.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TaskDao2.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Inserts or replaces every task in one transaction, so the batch is applied whole, or not at
     * all if any exception is thrown.
     */
    @Override
    public Object insertTasks(final List<Task> tasks, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                TaskDao2.this.database.beginTransaction();
                try {
                    // One statement is bound and executed for each task.
                    TaskDao2.this.insertAdapter.insert(tasks);
                    TaskDao2.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TaskDao2.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Returns, once, every row of table_task as a Task. It uses the same SELECT as observeTasks
     * but does not watch for changes.
     */
    @Override
    public Object getAllTasks(Continuation<? super List<Task>> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `table_task`.`id` AS `id`, `table_task`.`list_id` AS `list_id`, `table_task`.`name` AS `name`, `table_task`.`creating_date` AS `creating_date`, `table_task`.`description` AS `description`, `table_task`.`completing_date` AS `completing_date`, `table_task`.`updating_date` AS `updating_date`, `table_task`.`due_date` AS `due_date`, `table_task`.`repeat` AS `repeat`, `table_task`.`tag_ids` AS `tag_ids`, `table_task`.`priority` AS `priority`, `table_task`.`parent_task_id` AS `parent_task_id` FROM table_task", 0);
        return CoroutinesRoom.execute(this.database, false, new Callable<List<Task>>() {
            @Override
            public List<Task> call() throws Exception {
                // The query is released in the finally along with the cursor, so a later call
                // acquires a fresh one.
                Cursor cursor = DBUtil.query(TaskDao2.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int listIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "list_id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int creatingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "creating_date");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int completingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "completing_date");
                    int updatingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updating_date");
                    int dueDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "due_date");
                    int repeatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "repeat");
                    int tagIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag_ids");
                    int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
                    int parentTaskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_task_id");
                    ArrayList<Task> tasks = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(idIndex);
                        String listId = cursor.getString(listIdIndex);
                        String name = cursor.getString(nameIndex);
                        Date creationDate = TaskDao2.this.converter.longToDate(cursor.getLong(creatingDateIndex));
                        String description = cursor.getString(descriptionIndex);
                        Date completionDate = TaskDao2.this.converter.longToDate(cursor.getLong(completingDateIndex));
                        Date updateDate = TaskDao2.this.converter.longToDate(cursor.getLong(updatingDateIndex));
                        Date dueDate = TaskDao2.this.converter.longToDate(cursor.getLong(dueDateIndex));
                        String repeatJson = cursor.getString(repeatIndex);
                        Objects.requireNonNull(TaskDao2.this.converter);
                        tasks.add(new Task(id, listId, name, creationDate, description, completionDate, updateDate, dueDate, DataUtils.toRepeat(repeatJson), TaskDao2.this.converter.toStringList(cursor.getString(tagIdsIndex)), cursor.isNull(priorityIndex) ? null : Integer.valueOf(cursor.getInt(priorityIndex)), cursor.getString(parentTaskIdIndex)));
                    }
                    return tasks;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Counts the rows in listId whose completing_date is not -1 and returns that number as a boxed
     * Integer.
     */
    @Override
    public Object countCompletedTasksInList(String listId, Continuation<? super Integer> continuation) {
        // One bound parameter for the list id; the -1 is literal SQL, as in the other
        // completing_date filters.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("Select Count() From table_task Where list_id = ? And completing_date != -1", 1);
        if (listId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, listId);
        }
        return CoroutinesRoom.execute(this.database, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor cursor = DBUtil.query(TaskDao2.this.database, query, false, null);
                try {
                    // An aggregate Count() with no GROUP BY always yields one row, so a list with
                    // no matching rows gives 0 and one with three matches gives 3. Null comes back
                    // only if the cursor has no row or the value is NULL.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Deletes the single row carrying task.taskId in its own transaction. If no row has that id,
     * the call still completes without error.
     */
    @Override
    public Object deleteTask(final Task task, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                TaskDao2.this.database.beginTransaction();
                try {
                    TaskDao2.this.deleteAdapter.handle(task);
                    TaskDao2.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TaskDao2.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Writes one task with INSERT OR REPLACE in its own transaction. An existing conflicting row
     * is replaced, not reported.
     */
    @Override
    public Object insertTask(final Task task, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                TaskDao2.this.database.beginTransaction();
                try {
                    // insert(task) runs the adapter's bind() for this Task and executes once. An
                    // exception thrown there, for example from null tagIds, skips
                    // setTransactionSuccessful, so nothing is written.
                    TaskDao2.this.insertAdapter.insert(task);
                    TaskDao2.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TaskDao2.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
