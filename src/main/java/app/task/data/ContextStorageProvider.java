/*
 * Supplies a LocalTaskRepository built from an Android Context and a DbProvider. Each get()
 * resolves both providers at call time and returns a new repository instance.
 */
package app.task.data;

import android.content.Context;

import javax.inject.Provider;

import app.di.core.DbProvider;

public final class ContextStorageProvider implements Provider<LocalTaskRepository> {

  public final Provider<Context> contextProvider;
  public final Provider<DbProvider> databaseFactoryProvider;

  public ContextStorageProvider(Provider<Context> contextProvider, Provider<DbProvider> databaseFactoryProvider) {
    this.contextProvider = contextProvider;
    this.databaseFactoryProvider = databaseFactoryProvider;
  }

  @Override
  public LocalTaskRepository get() {
    return new LocalTaskRepository(contextProvider.get(), databaseFactoryProvider.get());
  }
}
