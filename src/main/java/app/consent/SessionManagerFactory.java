/*
 * Builds a QuickAddNotificationHandler from the AuthSession, a DataCollectionController, a
 * TaskChangeListener and an AppNotificationManager, reading each provider once per get() in that
 * order.
 */
package app.consent;

import app.auth.AuthSession;
import app.task.domain.TaskChangeListener;

import javax.inject.Provider;

public final class SessionManagerFactory implements Provider<app.consent.QuickAddNotificationHandler> {
  public final Provider<AuthSession> coreProvider;

  /**
   * A ViewStateFactory can fill this role, building a new controller on each call.
   */
  public final Provider<DataCollectionController> userProvider;

  public final Provider<TaskChangeListener> storageProvider;

  public final Provider<AppNotificationManager> clockProvider;

  public SessionManagerFactory(Provider<AuthSession> coreProvider,
      Provider<DataCollectionController> userProvider,
      Provider<TaskChangeListener> storageProvider,
      Provider<AppNotificationManager> clockProvider) {
    this.coreProvider = coreProvider;
    this.userProvider = userProvider;
    this.storageProvider = storageProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public app.consent.QuickAddNotificationHandler get() {
    // Values go to the constructor unchecked, so a null from any provider reaches the handler as
    // is.
    return new app.consent.QuickAddNotificationHandler(coreProvider.get(), userProvider.get(), storageProvider.get(), clockProvider.get());
  }
}
