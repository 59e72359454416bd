/*
 * Builds a NotificationReminderAction from the Android Context, the task repository, the task-list
 * repository, the tag repository and the auth session, fetching each from its Provider on every
 * get().
 */
package app.injection.services;

import android.content.Context;

import app.auth.AuthSession;
import app.injection.data.TagRepository;
import app.task.data.TaskRepository;

import javax.inject.Provider;

import tasklist.data.TaskListRepository;

public final class ReminderWorkerFactory implements Provider{
    /**
     * Names and types differ: settingsProvider holds the TaskListRepository, repositoryProvider
     * the TagRepository, storeProvider the AuthSession and notifierProvider the TaskRepository.
     */
    public final Provider<TaskListRepository> settingsProvider;
    public final Provider<TagRepository> repositoryProvider;
    public final Provider<AuthSession> storeProvider;
    public final Provider<Context> contextProvider;
    public final Provider<TaskRepository> notifierProvider;
    
    /**
     * The constructor lists the context and task repository first. get() passes the five values in
     * this parameter order, not the field order.
     */
    public ReminderWorkerFactory(Provider<Context> contextProvider, Provider<TaskRepository> notifierProvider, Provider<TaskListRepository> settingsProvider, Provider<TagRepository> repositoryProvider, Provider<AuthSession> storeProvider) { 
        this.contextProvider = contextProvider;
        this.notifierProvider = notifierProvider;
        this.settingsProvider = settingsProvider;
        this.repositoryProvider = repositoryProvider;
        this.storeProvider = storeProvider;}
    

    @Override
    public Object get() {
        Context context = contextProvider.get();
        TaskRepository notifier = notifierProvider.get();
        TaskListRepository settings = settingsProvider.get();
        TagRepository repository = repositoryProvider.get();
        AuthSession store = storeProvider.get();
        return new NotificationReminderAction(context, notifier, settings, repository, store);
    }
}
