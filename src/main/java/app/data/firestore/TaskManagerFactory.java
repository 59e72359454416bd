/*
 * Assembles a FirestoreDaos bundle from a DbProvider and the Firestore task, task-list and tag
 * DAOs. Every get() resolves all four Providers and passes the results in constructor order.
 */
package app.data.firestore;

import app.di.core.DbProvider;
import app.injection.data.tag.FirestoreTagDao;
import app.task.data.FirestoreTaskDao;

import javax.inject.Provider;

import tasklist.data.FirestoreTaskListDao;

public final class TaskManagerFactory implements Provider{
    /**
     * Field names don't match their types: contextProvider supplies the DbProvider,
     * notifierProvider the task DAO and schedulerProvider the task-list DAO. The generic types,
     * not the names, tell which argument each one becomes.
     */
    public final Provider<DbProvider> contextProvider;
    public final Provider<FirestoreTaskDao> notifierProvider;
    public final Provider<FirestoreTaskListDao> schedulerProvider;
    public final Provider<FirestoreTagDao> tagProvider;
    
    public TaskManagerFactory(Provider<DbProvider> contextProvider, Provider<FirestoreTaskDao> notifierProvider, Provider<FirestoreTaskListDao> schedulerProvider, Provider<FirestoreTagDao> tagProvider) { 
        this.contextProvider = contextProvider;
        this.notifierProvider = notifierProvider;
        this.schedulerProvider = schedulerProvider;
        this.tagProvider = tagProvider;}
    

    @Override
    public Object get() {
        DbProvider context = contextProvider.get();
        FirestoreTaskDao notifier = notifierProvider.get();
        FirestoreTaskListDao scheduler = schedulerProvider.get();
        FirestoreTagDao tag = tagProvider.get();
        return new FirestoreDaos(context, notifier, scheduler, tag);
    }
}
