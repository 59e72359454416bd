package tasklist.data;

import app.data.firestore2.FirestoreSessionRepository;

public final class FirestoreTaskListDaoFactory implements q.a.a {
    public final q.a.a<FirestoreSessionRepository> firestoreSessionRepositoryProvider;

    public FirestoreTaskListDaoFactory(q.a.a<FirestoreSessionRepository> firestoreSessionRepositoryProvider) {
        this.firestoreSessionRepositoryProvider = firestoreSessionRepositoryProvider;
    }

    @Override // q.a.a
    public Object get() {
        // Builds a new DAO per call from the session repository provider.
        return new FirestoreTaskListDao(this.firestoreSessionRepositoryProvider.get());
    }
}
