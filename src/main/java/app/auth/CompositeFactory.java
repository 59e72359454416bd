package app.auth;

import app.feature.remote.FeatureManager;
import app.auth.firestore.FirestoreUserDao;

/**
 * Produces an AuthInteractor from the auth manager, the Firestore user DAO, the session and the
 * feature manager.
 */
public final class CompositeFactory implements q.a.a {
    public final q.a.a<AuthManager> authManagerProvider;
    public final q.a.a<FirestoreUserDao> firestoreUserDaoProvider;
    public final q.a.a<AuthSession> authSessionProvider;
    public final q.a.a<FeatureManager> featureManagerProvider;

    /**
     * Parameter names are unrelated to their types. Each argument is stored by position, so
     * callers must keep field order.
     */
    public CompositeFactory(q.a.a<AuthManager> cacheProvider, q.a.a<FirestoreUserDao> storeProvider, q.a.a<AuthSession> dataProvider, q.a.a<FeatureManager> appProvider) {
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
