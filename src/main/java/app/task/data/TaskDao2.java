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

import m.u.s_2;

/* Room data access implementation for table_task. */
public final class TaskDao2 implements TaskDao {
    /**
     * One converter is shared by the three adapters and every read path, so dates, the repeat and
     * the tag list are written and read back through the same TypeConverters instance.
     */
    public final TypeConverters converter = new TypeConverters();
    public final m.u.k database;
    public final m.u.f<Task> insertAdapter;
    public final m.u.e<Task> deleteAdapter;
    public final m.u.e<Task> updateAdapter;

    public TaskDao2(m.u.k database) {
        this.database = database;
        // Bind indices 1 to 12 must follow the column order in the INSERT text returned by b();
        // moving a column there without renumbering here stores values in the wrong columns.
        insertAdapter = new m.u.f<Task>(database) {
            @Override
            public void d(m.w.a.f.f statement, Task task) {
                String taskId = task.taskId;
                if (taskId == null) {
                    statement.h.bindNull(1);
                } else {
                    statement.h.bindString(1, taskId);
                }
                String listId = task.listId;
                if (listId == null) {
                    statement.h.bindNull(2);
                } else {
                    statement.h.bindString(2, listId);
                }
                String taskName = task.taskName;
                if (taskName == null) {
                    statement.h.bindNull(3);
                } else {
                    statement.h.bindString(3, taskName);
                }
                // Dates have no null branch: whatever dateToLong returns is stored as a long and
                // turned back by longToDate on read. Several queries below compare completing_date
                // and due_date with the literal -1, so any change to this encoding must keep -1
                // meaning the same thing.
                long creationDate = TaskDao2.this.converter.dateToLong(task.creationDate);
                statement.h.bindLong(4, creationDate);
                String description = task.description;
                if (description == null) {
                    statement.h.bindNull(5);
                } else {
                    statement.h.bindString(5, description);
                }
                long completionDate = TaskDao2.this.converter.dateToLong(task.completionDate);
                statement.h.bindLong(6, completionDate);
                long updateDate = TaskDao2.this.converter.dateToLong(task.updateDate);
                statement.h.bindLong(7, updateDate);
                long dueDate = TaskDao2.this.converter.dateToLong(task.dueDate);
                statement.h.bindLong(8, dueDate);
                TypeConverters repeatConverter = TaskDao2.this.converter;
                Repeat repeat = task.repeat;
                Objects.requireNonNull(repeatConverter);
                // Gson writes a null repeat as the four-character text "null", so in that case
                // column 9 holds that text and not SQL NULL; the read side hands the stored text
                // to DataUtils.toRepeat as is.
                String repeatJson = new Gson().toJson(repeat);
                if (repeatJson == null) {
                    statement.h.bindNull(9);
                } else {
                    statement.h.bindString(9, repeatJson);
                }
                TypeConverters tagConverter = TaskDao2.this.converter;
                List<String> tagIds = task.tagIds;
                Objects.requireNonNull(tagConverter);
                Intrinsics.e(tagIds, "list");
                // The tag list is stored as JSON text, for example ids "t1" and "t2" become
                // ["t1","t2"] and an empty list becomes []. Column 10 gets this text with no null
                // branch, and readers turn it back with toStringList.
                String tagIdsJson = new Gson().toJson(tagIds);
                Intrinsics.d(tagIdsJson, "Gson().toJson(list)");
                statement.h.bindString(10, tagIdsJson);
                Integer priority = task.priority;
                // A null priority is stored as SQL NULL, and the readers check isNull before
                // getInt, so null and 0 stay distinct across a round trip.
                if (priority == null) {
                    statement.h.bindNull(11);
                } else {
                    statement.h.bindLong(11, priority.intValue());
                }
                String parentTaskId = task.parentTaskId;
                if (parentTaskId == null) {
                    statement.h.bindNull(12);
                } else {
                    statement.h.bindString(12, parentTaskId);
                }
            }

            @Override
            public String b() {
                // With OR REPLACE, SQLite resolves a uniqueness or primary-key conflict by
                // deleting the old row and inserting this one, so the write replaces every column
                // instead of failing.
                return "INSERT OR REPLACE INTO `table_task` (`id`,`list_id`,`name`,`creating_date`,`description`,`completing_date`,`updating_date`,`due_date`,`repeat`,`tag_ids`,`priority`,`parent_task_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Only the id is bound, because the DELETE text matches rows by id alone; every other
        // field of the passed task is ignored.
        deleteAdapter = new m.u.e<Task>(database) {
            @Override
            public void d(m.w.a.f.f statement, Task task) {
                String taskId = task.taskId;
                if (taskId == null) {
                    statement.h.bindNull(1);
                } else {
                    statement.h.bindString(1, taskId);
                }
            }

            @Override
            public String b() {
                return "DELETE FROM `table_task` WHERE `id` = ?";
            }
        };
        // Slots 1 to 12 use the same order and null handling as the insert adapter, and slot 13
        // feeds the WHERE clause; the two adapters must be changed together.
        updateAdapter = new m.u.e<Task>(database) {
            @Override
            public void d(m.w.a.f.f statement, Task task) {
                String taskId = task.taskId;
                if (taskId == null) {
                    statement.h.bindNull(1);
                } else {
                    statement.h.bindString(1, taskId);
                }
                String listId = task.listId;
                if (listId == null) {
                    statement.h.bindNull(2);
                } else {
                    statement.h.bindString(2, listId);
                }
                String taskName = task.taskName;
                if (taskName == null) {
                    statement.h.bindNull(3);
                } else {
                    statement.h.bindString(3, taskName);
                }
                long creationDate = TaskDao2.this.converter.dateToLong(task.creationDate);
                statement.h.bindLong(4, creationDate);
                String description = task.description;
                if (description == null) {
                    statement.h.bindNull(5);
                } else {
                    statement.h.bindString(5, description);
                }
                long completionDate = TaskDao2.this.converter.dateToLong(task.completionDate);
                statement.h.bindLong(6, completionDate);
                long updateDate = TaskDao2.this.converter.dateToLong(task.updateDate);
                statement.h.bindLong(7, updateDate);
                long dueDate = TaskDao2.this.converter.dateToLong(task.dueDate);
                statement.h.bindLong(8, dueDate);
                TypeConverters repeatConverter = TaskDao2.this.converter;
                Repeat repeat = task.repeat;
                Objects.requireNonNull(repeatConverter);
                String repeatJson = new Gson().toJson(repeat);
                if (repeatJson == null) {
                    statement.h.bindNull(9);
                } else {
                    statement.h.bindString(9, repeatJson);
                }
                TypeConverters tagConverter = TaskDao2.this.converter;
                List<String> tagIds = task.tagIds;
                Objects.requireNonNull(tagConverter);
                Intrinsics.e(tagIds, "list");
                String tagIdsJson = new Gson().toJson(tagIds);
                Intrinsics.d(tagIdsJson, "Gson().toJson(list)");
                statement.h.bindString(10, tagIdsJson);
                Integer priority = task.priority;
                if (priority == null) {
                    statement.h.bindNull(11);
                } else {
                    statement.h.bindLong(11, priority.intValue());
                }
                String parentTaskId = task.parentTaskId;
                if (parentTaskId == null) {
                    statement.h.bindNull(12);
                } else {
                    statement.h.bindString(12, parentTaskId);
                }
                // The WHERE clause matches on the task's own id.
                String whereTaskId = task.taskId;
                // Slot 1 and slot 13 get the same value, so the id column is set to itself and
                // this adapter cannot give a task a new id.
                if (whereTaskId == null) {
                    statement.h.bindNull(13);
                } else {
                    statement.h.bindString(13, whereTaskId);
                }
            }

            @Override
            public String b() {
                // OR ABORT makes a constraint violation fail this statement and undo only its own
                // changes before the error reaches the caller.
                return "UPDATE OR ABORT `table_task` SET `id` = ?,`list_id` = ?,`name` = ?,`creating_date` = ?,`description` = ?,`completing_date` = ?,`updating_date` = ?,`due_date` = ?,`repeat` = ?,`tag_ids` = ?,`priority` = ?,`parent_task_id` = ? WHERE `id` = ?";
            }
        };
    }

    @Override
    public Object moveTaskToList(final Task task, final String listId, Continuation<? super Unit> continuation) {
        // The work is handed to DataUtils, which receives this DAO along with the task and the
        // target list id.
        return m.s.l_2.v(this.database, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> innerContinuation) {
                return DataUtils.moveTaskToList(TaskDao2.this, task, listId, innerContinuation);
            }
        }, continuation);
    }

    @Override
    public Object updateTask(final Task task, Continuation<? super Unit> continuation) {
        // Every method here that writes passes true as the second argument, and every method that
        // only reads passes false.
        return m.u.c.b(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // l() is reached only when the update returns normally; g() runs in the finally
                // either way, so a thrown update skips l() but still reaches g().
                TaskDao2.this.database.c();
                try {
                    TaskDao2.this.updateAdapter.e(task);
                    TaskDao2.this.database.l();
                    return Unit.INSTANCE;
                } finally {
                    TaskDao2.this.database.g();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAllTasks(Continuation<? super List<Task>> continuation) {
        // Only rows whose completing_date equals -1 exactly are returned.
        final s_2 query = s_2.g("Select `table_task`.`id` AS `id`, `table_task`.`list_id` AS `list_id`, `table_task`.`name` AS `name`, `table_task`.`creating_date` AS `creating_date`, `table_task`.`description` AS `description`, `table_task`.`completing_date` AS `completing_date`, `table_task`.`updating_date` AS `updating_date`, `table_task`.`due_date` AS `due_date`, `table_task`.`repeat` AS `repeat`, `table_task`.`tag_ids` AS `tag_ids`, `table_task`.`priority` AS `priority`, `table_task`.`parent_task_id` AS `parent_task_id` From table_task Where completing_date  = -1", 0);
        return m.u.c.b(this.database, false, new Callable<List<Task>>() {
            @Override
            public List<Task> call() throws Exception {
                Cursor cursor = m.u.y.b_2.b(TaskDao2.this.database, query, false, null);
                try {
                    int idIndex = m.s.l_2.g(cursor, "id");
                    int listIdIndex = m.s.l_2.g(cursor, "list_id");
                    int nameIndex = m.s.l_2.g(cursor, "name");
                    int creatingDateIndex = m.s.l_2.g(cursor, "creating_date");
                    int descriptionIndex = m.s.l_2.g(cursor, "description");
                    int completingDateIndex = m.s.l_2.g(cursor, "completing_date");
                    int updatingDateIndex = m.s.l_2.g(cursor, "updating_date");
                    int dueDateIndex = m.s.l_2.g(cursor, "due_date");
                    int repeatIndex = m.s.l_2.g(cursor, "repeat");
                    int tagIdsIndex = m.s.l_2.g(cursor, "tag_ids");
                    int priorityIndex = m.s.l_2.g(cursor, "priority");
                    int parentTaskIdIndex = m.s.l_2.g(cursor, "parent_task_id");
                    // The list is sized to the row count up front; no matching rows gives an empty
                    // list, never null.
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
                        // getInt alone cannot tell NULL from 0, so isNull is checked first to keep
                        // a missing priority as null.
                        tasks.add(new Task(id, listId, name, creationDate, description, completionDate, updateDate, dueDate, DataUtils.toRepeat(repeatJson), TaskDao2.this.converter.toStringList(cursor.getString(tagIdsIndex)), cursor.isNull(priorityIndex) ? null : Integer.valueOf(cursor.getInt(priorityIndex)), cursor.getString(parentTaskIdIndex)));
                    }
                    return tasks;
                } finally {
                    cursor.close();
                    // This query runs only once, so y() sits in the same finally as the cursor
                    // close and runs whether mapping succeeds or throws.
                    query.y();
                }
            }
        }, continuation);
    }

    @Override
    public Object getTaskById(String taskId, Continuation<? super Task> continuation) {
        final s_2 query = s_2.g("Select `table_task`.`id` AS `id`, `table_task`.`list_id` AS `list_id`, `table_task`.`name` AS `name`, `table_task`.`creating_date` AS `creating_date`, `table_task`.`description` AS `description`, `table_task`.`completing_date` AS `completing_date`, `table_task`.`updating_date` AS `updating_date`, `table_task`.`due_date` AS `due_date`, `table_task`.`repeat` AS `repeat`, `table_task`.`tag_ids` AS `tag_ids`, `table_task`.`priority` AS `priority`, `table_task`.`parent_task_id` AS `parent_task_id` From table_task Where id = ?", 1);
        if (taskId == null) {
            query.r(1);
        } else {
            query.s(1, taskId);
        }
        return m.u.c.b(this.database, false, new Callable<Task>() {
            @Override
            public Task call() throws Exception {
                Cursor cursor = m.u.y.b_2.b(TaskDao2.this.database, query, false, null);
                try {
                    int idIndex = m.s.l_2.g(cursor, "id");
                    int listIdIndex = m.s.l_2.g(cursor, "list_id");
                    int nameIndex = m.s.l_2.g(cursor, "name");
                    int creatingDateIndex = m.s.l_2.g(cursor, "creating_date");
                    int descriptionIndex = m.s.l_2.g(cursor, "description");
                    int completingDateIndex = m.s.l_2.g(cursor, "completing_date");
                    int updatingDateIndex = m.s.l_2.g(cursor, "updating_date");
                    int dueDateIndex = m.s.l_2.g(cursor, "due_date");
                    int repeatIndex = m.s.l_2.g(cursor, "repeat");
                    int tagIdsIndex = m.s.l_2.g(cursor, "tag_ids");
                    int priorityIndex = m.s.l_2.g(cursor, "priority");
                    int parentTaskIdIndex = m.s.l_2.g(cursor, "parent_task_id");
                    // Only the first matching row is read; with no match the method returns null
                    // rather than throwing.
                    Task task = null;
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
                    query.y();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<Task>> observeAllTasks() {
        final s_2 query = s_2.g("Select `table_task`.`id` AS `id`, `table_task`.`list_id` AS `list_id`, `table_task`.`name` AS `name`, `table_task`.`creating_date` AS `creating_date`, `table_task`.`description` AS `description`, `table_task`.`completing_date` AS `completing_date`, `table_task`.`updating_date` AS `updating_date`, `table_task`.`due_date` AS `due_date`, `table_task`.`repeat` AS `repeat`, `table_task`.`tag_ids` AS `tag_ids`, `table_task`.`priority` AS `priority`, `table_task`.`parent_task_id` AS `parent_task_id` From table_task Where completing_date != -1", 0);
        return m.u.c.a(this.database, false, new String[]{"table_task"}, new Callable<List<Task>>() {
            // The query is reused on every emission, so it is released only when the callable is collected.
            @Override
            public void finalize() {
                query.y();
            }

            // Each emission opens and closes its own cursor over the shared query; the query is
            // not released here because the next run reuses it.
            @Override
            public List<Task> call() throws Exception {
                Cursor cursor = m.u.y.b_2.b(TaskDao2.this.database, query, false, null);
                try {
                    int idIndex = m.s.l_2.g(cursor, "id");
                    int listIdIndex = m.s.l_2.g(cursor, "list_id");
                    int nameIndex = m.s.l_2.g(cursor, "name");
                    int creatingDateIndex = m.s.l_2.g(cursor, "creating_date");
                    int descriptionIndex = m.s.l_2.g(cursor, "description");
                    int completingDateIndex = m.s.l_2.g(cursor, "completing_date");
                    int updatingDateIndex = m.s.l_2.g(cursor, "updating_date");
                    int dueDateIndex = m.s.l_2.g(cursor, "due_date");
                    int repeatIndex = m.s.l_2.g(cursor, "repeat");
                    int tagIdsIndex = m.s.l_2.g(cursor, "tag_ids");
                    int priorityIndex = m.s.l_2.g(cursor, "priority");
                    int parentTaskIdIndex = m.s.l_2.g(cursor, "parent_task_id");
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

    @Override
    public Flow<List<Task>> observeTasks() {
        final s_2 query = s_2.g("SELECT `table_task`.`id` AS `id`, `table_task`.`list_id` AS `list_id`, `table_task`.`name` AS `name`, `table_task`.`creating_date` AS `creating_date`, `table_task`.`description` AS `description`, `table_task`.`completing_date` AS `completing_date`, `table_task`.`updating_date` AS `updating_date`, `table_task`.`due_date` AS `due_date`, `table_task`.`repeat` AS `repeat`, `table_task`.`tag_ids` AS `tag_ids`, `table_task`.`priority` AS `priority`, `table_task`.`parent_task_id` AS `parent_task_id` FROM table_task", 0);
        return m.u.c.a(this.database, false, new String[]{"table_task"}, new Callable<List<Task>>() {
            @Override
            public void finalize() {
                query.y();
            }

            // Like observeAllTasks, this closes only the cursor, leaving the query bound for the
            // next run and releasing it in finalize.
            @Override
            public List<Task> call() throws Exception {
                Cursor cursor = m.u.y.b_2.b(TaskDao2.this.database, query, false, null);
                try {
                    int idIndex = m.s.l_2.g(cursor, "id");
                    int listIdIndex = m.s.l_2.g(cursor, "list_id");
                    int nameIndex = m.s.l_2.g(cursor, "name");
                    int creatingDateIndex = m.s.l_2.g(cursor, "creating_date");
                    int descriptionIndex = m.s.l_2.g(cursor, "description");
                    int completingDateIndex = m.s.l_2.g(cursor, "completing_date");
                    int updatingDateIndex = m.s.l_2.g(cursor, "updating_date");
                    int dueDateIndex = m.s.l_2.g(cursor, "due_date");
                    int repeatIndex = m.s.l_2.g(cursor, "repeat");
                    int tagIdsIndex = m.s.l_2.g(cursor, "tag_ids");
                    int priorityIndex = m.s.l_2.g(cursor, "priority");
                    int parentTaskIdIndex = m.s.l_2.g(cursor, "parent_task_id");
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

    @Override
    public Object replaceTask(final Task oldTask, final Task newTask, Continuation<? super Unit> continuation) {
        // DataUtils receives this DAO together with both tasks and performs the whole replacement.
        return m.s.l_2.v(this.database, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> innerContinuation) {
                return DataUtils.replaceTask(TaskDao2.this, oldTask, newTask, innerContinuation);
            }
        }, continuation);
    }

    @Override
    public Object getTasksSnapshot(Continuation<? super List<Task>> continuation) {
        // Rows are kept only when due_date differs from the literal -1, which ties this filter to
        // the date encoding used by the adapters.
        final s_2 query = s_2.g("Select `table_task`.`id` AS `id`, `table_task`.`list_id` AS `list_id`, `table_task`.`name` AS `name`, `table_task`.`creating_date` AS `creating_date`, `table_task`.`description` AS `description`, `table_task`.`completing_date` AS `completing_date`, `table_task`.`updating_date` AS `updating_date`, `table_task`.`due_date` AS `due_date`, `table_task`.`repeat` AS `repeat`, `table_task`.`tag_ids` AS `tag_ids`, `table_task`.`priority` AS `priority`, `table_task`.`parent_task_id` AS `parent_task_id` From table_task Where due_date != -1", 0);
        return m.u.c.b(this.database, false, new Callable<List<Task>>() {
            @Override
            public List<Task> call() throws Exception {
                Cursor cursor = m.u.y.b_2.b(TaskDao2.this.database, query, false, null);
                try {
                    int idIndex = m.s.l_2.g(cursor, "id");
                    int listIdIndex = m.s.l_2.g(cursor, "list_id");
                    int nameIndex = m.s.l_2.g(cursor, "name");
                    int creatingDateIndex = m.s.l_2.g(cursor, "creating_date");
                    int descriptionIndex = m.s.l_2.g(cursor, "description");
                    int completingDateIndex = m.s.l_2.g(cursor, "completing_date");
                    int updatingDateIndex = m.s.l_2.g(cursor, "updating_date");
                    int dueDateIndex = m.s.l_2.g(cursor, "due_date");
                    int repeatIndex = m.s.l_2.g(cursor, "repeat");
                    int tagIdsIndex = m.s.l_2.g(cursor, "tag_ids");
                    int priorityIndex = m.s.l_2.g(cursor, "priority");
                    int parentTaskIdIndex = m.s.l_2.g(cursor, "parent_task_id");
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
                    query.y();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<Task>> observeTasksByList(String listId) {
        final s_2 query = s_2.g("Select `table_task`.`id` AS `id`, `table_task`.`list_id` AS `list_id`, `table_task`.`name` AS `name`, `table_task`.`creating_date` AS `creating_date`, `table_task`.`description` AS `description`, `table_task`.`completing_date` AS `completing_date`, `table_task`.`updating_date` AS `updating_date`, `table_task`.`due_date` AS `due_date`, `table_task`.`repeat` AS `repeat`, `table_task`.`tag_ids` AS `tag_ids`, `table_task`.`priority` AS `priority`, `table_task`.`parent_task_id` AS `parent_task_id` From table_task Where list_id = ?", 1);
        // listId is bound once when the flow is created, so every emission of this flow uses the
        // same list id.
        query.s(1, listId);
        return m.u.c.a(this.database, false, new String[]{"table_task"}, new Callable<List<Task>>() {
            @Override
            public void finalize() {
                query.y();
            }

            // The bound parameter stays on the shared query across runs, so each run filters on
            // the same list id bound above.
            @Override
            public List<Task> call() throws Exception {
                Cursor cursor = m.u.y.b_2.b(TaskDao2.this.database, query, false, null);
                try {
                    int idIndex = m.s.l_2.g(cursor, "id");
                    int listIdIndex = m.s.l_2.g(cursor, "list_id");
                    int nameIndex = m.s.l_2.g(cursor, "name");
                    int creatingDateIndex = m.s.l_2.g(cursor, "creating_date");
                    int descriptionIndex = m.s.l_2.g(cursor, "description");
                    int completingDateIndex = m.s.l_2.g(cursor, "completing_date");
                    int updatingDateIndex = m.s.l_2.g(cursor, "updating_date");
                    int dueDateIndex = m.s.l_2.g(cursor, "due_date");
                    int repeatIndex = m.s.l_2.g(cursor, "repeat");
                    int tagIdsIndex = m.s.l_2.g(cursor, "tag_ids");
                    int priorityIndex = m.s.l_2.g(cursor, "priority");
                    int parentTaskIdIndex = m.s.l_2.g(cursor, "parent_task_id");
                    ArrayList<Task> tasks = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(idIndex);
                        // The row's own list id is read into a separate local so the captured
                        // listId parameter is not shadowed.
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
                    cursor.close();
                }
            }
        });
    }

    @Override
    public Object updateTaskTags(final List<String> taskIds, final String listId, Continuation<? super Unit> continuation) {
        return m.u.c.b(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                StringBuilder builder = new StringBuilder();
                builder.append("Update table_task Set list_id = ");
                builder.append("?");
                builder.append(" Where id In(");
                int size = taskIds.size();
                m.u.y.c.a(builder, size);
                builder.append(")");
                // The statement is built and bound before database.c(); only its execution sits
                // inside the try whose finally calls database.g().
                m.w.a.f.f statement = TaskDao2.this.database.d(builder.toString());
                String newListId = listId;
                if (newListId == null) {
                    statement.h.bindNull(1);
                } else {
                    statement.h.bindString(1, newListId);
                }
                // Parameter 1 already holds the list id, so the ids start at 2; with three ids
                // they take 2, 3 and 4, and the count must match the text built above.
                int index = 2;
                for (String taskId : taskIds) {
                    if (taskId == null) {
                        statement.h.bindNull(index);
                    } else {
                        statement.h.bindString(index, taskId);
                    }
                    index++;
                }
                TaskDao2.this.database.c();
                try {
                    // l() runs only after a() returns normally; if a() throws, the finally still
                    // calls g().
                    statement.a();
                    TaskDao2.this.database.l();
                    return Unit.INSTANCE;
                } finally {
                    TaskDao2.this.database.g();
                }
            }
        }, continuation);
    }

    @Override
    public Object getTasksByTags(List<String> taskIds, Continuation<? super List<Task>> continuation) {
        StringBuilder builder = new StringBuilder();
        builder.append("Select ");
        builder.append("*");
        builder.append(" From table_task Where id In(");
        int size = taskIds.size();
        m.u.y.c.a(builder, size);
        builder.append(")");
        // The argument count equals the number of ids; with three ids they are bound at 1, 2 and
        // 3, in list order.
        final s_2 query = s_2.g(builder.toString(), size + 0);
        int index = 1;
        // Duplicate ids are bound again as separate arguments, and a null id is bound with r() at
        // its own index.
        for (String taskId : taskIds) {
            if (taskId == null) {
                query.r(index);
            } else {
                query.s(index, taskId);
            }
            index++;
        }
        return m.u.c.b(this.database, false, new Callable<List<Task>>() {
            @Override
            public List<Task> call() throws Exception {
                Cursor cursor = m.u.y.b_2.b(TaskDao2.this.database, query, false, null);
                try {
                    int idIndex = m.s.l_2.g(cursor, "id");
                    int listIdIndex = m.s.l_2.g(cursor, "list_id");
                    int nameIndex = m.s.l_2.g(cursor, "name");
                    int creatingDateIndex = m.s.l_2.g(cursor, "creating_date");
                    int descriptionIndex = m.s.l_2.g(cursor, "description");
                    int completingDateIndex = m.s.l_2.g(cursor, "completing_date");
                    int updatingDateIndex = m.s.l_2.g(cursor, "updating_date");
                    int dueDateIndex = m.s.l_2.g(cursor, "due_date");
                    int repeatIndex = m.s.l_2.g(cursor, "repeat");
                    int tagIdsIndex = m.s.l_2.g(cursor, "tag_ids");
                    int priorityIndex = m.s.l_2.g(cursor, "priority");
                    int parentTaskIdIndex = m.s.l_2.g(cursor, "parent_task_id");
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
                    query.y();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertTasks(final List<Task> tasks, Continuation<? super Unit> continuation) {
        return m.u.c.b(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                TaskDao2.this.database.c();
                try {
                    TaskDao2.this.deleteAdapter.f(tasks);
                    TaskDao2.this.database.l();
                    return Unit.INSTANCE;
                } finally {
                    TaskDao2.this.database.g();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteTasks(final List<Task> tasks, Continuation<? super Unit> continuation) {
        return m.u.c.b(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                TaskDao2.this.database.c();
                try {
                    m.u.f<Task> adapter = TaskDao2.this.insertAdapter;
                    m.w.a.f.f statement = adapter.a();
                    try {
                        // One statement is bound and executed for each task.
                        for (Task task : tasks) {
                            adapter.d(statement, task);
                            statement.i.executeInsert();
                        }
                    } finally {
                        adapter.c(statement);
                    }
                    TaskDao2.this.database.l();
                    return Unit.INSTANCE;
                } finally {
                    TaskDao2.this.database.g();
                }
            }
        }, continuation);
    }

    @Override
    public Object getActiveTasks(Continuation<? super List<Task>> continuation) {
        final s_2 query = s_2.g("SELECT `table_task`.`id` AS `id`, `table_task`.`list_id` AS `list_id`, `table_task`.`name` AS `name`, `table_task`.`creating_date` AS `creating_date`, `table_task`.`description` AS `description`, `table_task`.`completing_date` AS `completing_date`, `table_task`.`updating_date` AS `updating_date`, `table_task`.`due_date` AS `due_date`, `table_task`.`repeat` AS `repeat`, `table_task`.`tag_ids` AS `tag_ids`, `table_task`.`priority` AS `priority`, `table_task`.`parent_task_id` AS `parent_task_id` FROM table_task", 0);
        return m.u.c.b(this.database, false, new Callable<List<Task>>() {
            @Override
            public List<Task> call() throws Exception {
                Cursor cursor = m.u.y.b_2.b(TaskDao2.this.database, query, false, null);
                try {
                    int idIndex = m.s.l_2.g(cursor, "id");
                    int listIdIndex = m.s.l_2.g(cursor, "list_id");
                    int nameIndex = m.s.l_2.g(cursor, "name");
                    int creatingDateIndex = m.s.l_2.g(cursor, "creating_date");
                    int descriptionIndex = m.s.l_2.g(cursor, "description");
                    int completingDateIndex = m.s.l_2.g(cursor, "completing_date");
                    int updatingDateIndex = m.s.l_2.g(cursor, "updating_date");
                    int dueDateIndex = m.s.l_2.g(cursor, "due_date");
                    int repeatIndex = m.s.l_2.g(cursor, "repeat");
                    int tagIdsIndex = m.s.l_2.g(cursor, "tag_ids");
                    int priorityIndex = m.s.l_2.g(cursor, "priority");
                    int parentTaskIdIndex = m.s.l_2.g(cursor, "parent_task_id");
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
                    query.y();
                }
            }
        }, continuation);
    }

    @Override
    public Object countTasksInList(String listId, Continuation<? super Integer> continuation) {
        // The result counts the rows in the given list whose completing_date differs from -1.
        final s_2 query = s_2.g("Select Count() From table_task Where list_id = ? And completing_date != -1", 1);
        if (listId == null) {
            query.r(1);
        } else {
            query.s(1, listId);
        }
        return m.u.c.b(this.database, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor cursor = m.u.y.b_2.b(TaskDao2.this.database, query, false, null);
                try {
                    // A Count() query yields one row, and the result is null only when that row is
                    // missing or its value is NULL.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
                } finally {
                    cursor.close();
                    query.y();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertTask(final Task task, Continuation<? super Unit> continuation) {
        return m.u.c.b(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                TaskDao2.this.database.c();
                try {
                    TaskDao2.this.deleteAdapter.e(task);
                    TaskDao2.this.database.l();
                    return Unit.INSTANCE;
                } finally {
                    TaskDao2.this.database.g();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteTask(final Task task, Continuation<? super Unit> continuation) {
        return m.u.c.b(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                TaskDao2.this.database.c();
                try {
                    TaskDao2.this.insertAdapter.e(task);
                    TaskDao2.this.database.l();
                    return Unit.INSTANCE;
                } finally {
                    TaskDao2.this.database.g();
                }
            }
        }, continuation);
    }
}
