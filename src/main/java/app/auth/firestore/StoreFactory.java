/*
 * Returns a new FirestoreUserDao on every get call, with one factory instance shared through
 * SingletonHolder.
 */
package app.auth.firestore;

import javax.inject.Provider;

public final class StoreFactory implements Provider {

    @Override
    public Object get() {
        return new FirestoreUserDao();
    }

    public static final class SingletonHolder {
        public static final StoreFactory instance = new StoreFactory();
    }
}
