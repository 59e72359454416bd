/*
 * Builds a DbProvider from the AuthSession, a Context, the Firestore tag, task-list and task DAOs
 * and the migration-state store. Every get() reads each of the six providers once and passes the
 * results by position, so the argument order in get() must match DbProvider's constructor.
 */
package app.di.core;

import android.content.Context;

import app.auth.AuthSession;
import app.data.firestore.FirestoreMigrationStateStore;
import app.injection.data.tag.FirestoreTagDao;
import app.task.data.FirestoreTaskDao;
import tasklist.data.FirestoreTaskListDao;

import javax.inject.Provider;

public final class CoreServiceFactory implements Provider<app.di.core.DbProvider> {
  public final Provider<AuthSession> coreProvider;

  public final Provider<Context> contextProvider;

  public final Provider<FirestoreTagDao> repositoryProvider;

  public final Provider<FirestoreTaskListDao> preferencesProvider;

  public final Provider<FirestoreTaskDao> clockProvider;

  public final Provider<FirestoreMigrationStateStore> schedulerProvider;

  public CoreServiceFactory(Provider<AuthSession> coreProvider,
      Provider<Context> contextProvider, Provider<FirestoreTagDao> repositoryProvider,
      Provider<FirestoreTaskListDao> preferencesProvider,
      Provider<FirestoreTaskDao> clockProvider,
      Provider<FirestoreMigrationStateStore> schedulerProvider) {
    this.coreProvider = coreProvider;
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.clockProvider = clockProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public app.di.core.DbProvider get() {
    // All six types differ, so swapping two arguments would not compile, but adding a dependency
    // means updating the fields, the constructor and this call together.
    return new app.di.core.DbProvider(coreProvider.get(), contextProvider.get(), repositoryProvider.get(), preferencesProvider.get(), clockProvider.get(), schedulerProvider.get());
  }
}
