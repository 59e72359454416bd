/*
 * Builds a UserPreferencesStore from a Context and an AuthSession; each get() asks both providers,
 * context first, and passes the results to the constructor in that order.
 */
package app.consent;

import android.content.Context;

import app.auth.AuthSession;

import javax.inject.Provider;

public final class NotifierFactory implements Provider<UserPreferencesStore> {
  public final Provider<Context> contextProvider;

  public final Provider<AuthSession> coreProvider;

  public NotifierFactory(Provider<Context> contextProvider,
      Provider<AuthSession> coreProvider) {
    this.contextProvider = contextProvider;
    this.coreProvider = coreProvider;
  }

  @Override
  public UserPreferencesStore get() {
    return new UserPreferencesStore(contextProvider.get(), coreProvider.get());
  }
}
