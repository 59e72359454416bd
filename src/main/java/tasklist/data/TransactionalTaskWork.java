package tasklist.data;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class TransactionalTaskWork implements Callable<Unit> {

    public final TaskListDaoImpl store;
    public final TaskList task;

    public TransactionalTaskWork(TaskListDaoImpl store, TaskList task) {
        this.store = store;
        this.task = task;
    }

    @Override
    public Unit call() {
        // Inserts the task list inside a database transaction.
        store.__database.beginTransaction();
        // endTransaction() in finally runs whether or not insert(task) throws, while
        // setTransactionSuccessful() is reached only after insert(task) has returned normally.
        try {
            store.__insertionAdapterOfTaskList.insert(task);
            store.__database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            store.__database.endTransaction();
        }
    }
}
