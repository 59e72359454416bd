/*
 * Produces a new GoogleAuthManager on every get call, while SingletonHolder supplies one shared
 * factory instance.
 */
package app.auth;

import javax.inject.Provider;

public final class DataFactory implements Provider {

    @Override
    public Object get() {
        return new GoogleAuthManager();
    }

    public static final class SingletonHolder {
        public static final DataFactory instance = new DataFactory();
    }
}
