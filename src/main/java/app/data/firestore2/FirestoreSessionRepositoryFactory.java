/*
 * Each get() wraps the AuthSession taken from gatewayProvider in a new FirestoreSessionRepository;
 * the session object itself comes wholly from that provider.
 */
package app.data.firestore2;

import app.auth.AuthSession;

import javax.inject.Provider;

public final class FirestoreSessionRepositoryFactory implements Provider<FirestoreSessionRepository> {
  public final Provider<AuthSession> gatewayProvider;

  public FirestoreSessionRepositoryFactory(Provider<AuthSession> gatewayProvider) {
    this.gatewayProvider = gatewayProvider;
  }

  @Override
  public FirestoreSessionRepository get() {
    return new FirestoreSessionRepository(gatewayProvider.get());
  }
}
