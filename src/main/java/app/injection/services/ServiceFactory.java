/*
 * Pairs the task repository with a ReminderScheduler in a new ReminderInteractorImpl on each
 * get(). The constructor takes the repository first, though the scheduler field is declared first,
 * and get() uses the constructor order.
 */
package app.injection.services;

import app.task.data.TaskRepository;

import javax.inject.Provider;

public final class ServiceFactory implements Provider{
    public final Provider<ReminderScheduler> helperProvider;
    public final Provider<TaskRepository> notifierProvider;
    
    public ServiceFactory(Provider<TaskRepository> notifierProvider, Provider<ReminderScheduler> helperProvider) { 
        this.notifierProvider = notifierProvider;
        this.helperProvider = helperProvider;}
    

    @Override
    public Object get() {
        TaskRepository notifier = notifierProvider.get();
        ReminderScheduler helper = helperProvider.get();
        return new ReminderInteractorImpl(notifier, helper);
    }
}
