/*
 * Builds a DataCollectionController from an EventLogger and the AuthSession; every get() reads
 * both providers and constructs a new controller, so any sharing must come from the providers
 * passed in.
 */
package app.consent;

import app.analytics.EventLogger;
import app.auth.AuthSession;

import javax.inject.Provider;

public final class ViewStateFactory implements Provider<DataCollectionController> {
  public final Provider<EventLogger> sessionProvider;

  public final Provider<AuthSession> coreProvider;

  public ViewStateFactory(Provider<EventLogger> sessionProvider,
      Provider<AuthSession> coreProvider) {
    this.sessionProvider = sessionProvider;
    this.coreProvider = coreProvider;
  }

  @Override
  public DataCollectionController get() {
    return new DataCollectionController(sessionProvider.get(), coreProvider.get());
  }
}
