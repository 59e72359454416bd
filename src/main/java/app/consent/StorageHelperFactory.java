/*
 * Creates an AppNotificationManagerImpl around the Context from contextProvider, building a new
 * one on every get() call rather than reusing an earlier instance.
 */
package app.consent;

import android.content.Context;

import javax.inject.Provider;

public final class StorageHelperFactory implements Provider<AppNotificationManagerImpl> {
  public final Provider<Context> contextProvider;

  public StorageHelperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppNotificationManagerImpl get() {
    return new AppNotificationManagerImpl(contextProvider.get());
  }
}
