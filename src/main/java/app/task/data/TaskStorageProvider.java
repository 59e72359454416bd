/*
 * Wraps a FirestoreSessionRepository provider so that each get() call creates a new
 * FirestoreTaskDao around the session repository resolved at that moment.
 */
package app.task.data;

import javax.inject.Provider;

import app.data.firestore2.FirestoreSessionRepository;

public final class TaskStorageProvider implements Provider<FirestoreTaskDao> {

  public final Provider<FirestoreSessionRepository> taskDaoProvider;

  public TaskStorageProvider(Provider<FirestoreSessionRepository> taskDaoProvider) {
    this.taskDaoProvider = taskDaoProvider;
  }

  @Override
  public FirestoreTaskDao get() {
    return new FirestoreTaskDao(taskDaoProvider.get());
  }
}
