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
        store.__database.c();
        // g() in finally runs whether or not e(task) throws, while l() is reached only after
        // e(task) has returned normally.
        try {
            store.__insertionAdapterOfTaskList.e(task);
            store.__database.l();
            return Unit.INSTANCE;
        } finally {
            store.__database.g();
        }
    }
}
