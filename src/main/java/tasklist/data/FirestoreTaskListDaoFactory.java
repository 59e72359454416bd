/*
 * Builds a FirestoreTaskListDao from the FirestoreSessionRepository given by its provider. Each
 * get() creates a new DAO, so any reuse must come from how this factory is bound.
 */
package tasklist.data;

import app.data.firestore2.FirestoreSessionRepository;

import javax.inject.Provider;

public final class FirestoreTaskListDaoFactory implements Provider {
    public final Provider<FirestoreSessionRepository> firestoreSessionRepositoryProvider;

    public FirestoreTaskListDaoFactory(Provider<FirestoreSessionRepository> firestoreSessionRepositoryProvider) {
        this.firestoreSessionRepositoryProvider = firestoreSessionRepositoryProvider;
    }

    @Override // javax.inject.Provider
    public Object get() {
        return new FirestoreTaskListDao(this.firestoreSessionRepositoryProvider.get());
    }
}
