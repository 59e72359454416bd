package tasklist.data;

import java.util.concurrent.Callable;

/* Deletes the given task list inside a transaction. */
public class DeleteTaskListCallable implements Callable {
    public final TaskListDao_Impl daoImpl;
    public final TaskList taskList;

    public DeleteTaskListCallable(TaskListDao_Impl daoImpl, TaskList taskList) {
        this.daoImpl = daoImpl;
        this.taskList = taskList;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        this.daoImpl.database.beginTransaction();
        try {
            // Runs the delete adapter for taskList. delete hands its work to this callable.
            this.daoImpl.deleteAdapter.handle(this.taskList);
            // This line is skipped when the delete throws, because the exception leaves the try
            // first.
            this.daoImpl.database.setTransactionSuccessful();
            return kotlin.Unit.INSTANCE;
        } finally {
            // Runs in finally, so it follows both a completed delete and a thrown one.
            this.daoImpl.database.endTransaction();
        }
    }
}
