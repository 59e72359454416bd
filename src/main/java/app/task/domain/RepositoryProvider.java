/*
 * Creates a QuickAddNotifier from a Context, an AppNotificationManager, AppSettings and an
 * AuthSession. The four providers are stored unchanged and queried only when get() runs, once
 * each, producing a new notifier per call.
 */
package app.task.domain;

import android.content.Context;

import javax.inject.Provider;

import app.auth.AuthSession;
import app.consent.AppNotificationManager;
import app.consent.AppSettings;

public final class RepositoryProvider implements Provider<QuickAddNotifier> {

  public final Provider<Context> contextProvider;
  public final Provider<AppNotificationManager> serviceProvider;
  public final Provider<AppSettings> preferencesProvider;
  public final Provider<AuthSession> cacheProvider;

  public RepositoryProvider(
      Provider<Context> contextProvider,
      Provider<AppNotificationManager> serviceProvider,
      Provider<AppSettings> preferencesProvider,
      Provider<AuthSession> cacheProvider) {
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
    this.preferencesProvider = preferencesProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public QuickAddNotifier get() {
    // The provider order here, context first and session last, has to mirror the QuickAddNotifier
    // constructor signature.
    return new QuickAddNotifier(contextProvider.get(),
            serviceProvider.get(), preferencesProvider.get(),
            cacheProvider.get());
  }
}
