/*
 * Assembles an AuthInteractor from four collaborators: an AuthManager, a FirestoreUserDao, the
 * AuthSession and a FeatureManager. Each get call pulls every dependency from its provider in
 * constructor order and returns a new interactor typed as Object, so callers must cast it.
 */
package app.auth;

import app.feature.remote.FeatureManager;
import app.auth.firestore.FirestoreUserDao;

import javax.inject.Provider;

public final class CompositeFactory implements Provider {
    public final Provider<AuthManager> authManagerProvider;
    public final Provider<FirestoreUserDao> firestoreUserDaoProvider;
    public final Provider<AuthSession> authSessionProvider;
    public final Provider<FeatureManager> featureManagerProvider;

    /**
     * Arguments are stored by position, first to fourth, matching the field order; the parameter
     * names do not describe what each one holds.
     */
    public CompositeFactory(Provider<AuthManager> cacheProvider, Provider<FirestoreUserDao> storeProvider, Provider<AuthSession> dataProvider, Provider<FeatureManager> appProvider) {
        this.authManagerProvider = cacheProvider;
        this.firestoreUserDaoProvider = storeProvider;
        this.authSessionProvider = dataProvider;
        this.featureManagerProvider = appProvider;
    }

    @Override
    public Object get() {
        AuthManager authManager = authManagerProvider.get();
        FirestoreUserDao firestoreUserDao = firestoreUserDaoProvider.get();
        AuthSession authSession = authSessionProvider.get();
        FeatureManager featureManager = featureManagerProvider.get();
        return new AuthInteractor(authManager, firestoreUserDao, authSession, featureManager);
    }
}
