package tasklist.data;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class TransactionalTaskWork implements Callable<Unit> {

    public final TaskListDao_Impl store;
    public final TaskList task;

    public TransactionalTaskWork(TaskListDao_Impl store, TaskList task) {
        this.store = store;
        this.task = task;
    }

    @Override
    public Unit call() {
        // Inserts the task list inside a database transaction.
        store.database.beginTransaction();
        // endTransaction() in finally runs whether or not insert(task) throws, while
        // setTransactionSuccessful() is reached only after insert(task) has returned normally.
        try {
            store.insertAdapter.insert(task);
            store.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            store.database.endTransaction();
        }
    }
}
