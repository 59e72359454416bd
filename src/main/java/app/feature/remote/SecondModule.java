/*
 * Stateless provider with a lazily created Holder.INSTANCE. Every get() still returns a new
 * FeatureManagerImpl.
 */
package app.feature.remote;

import javax.inject.Provider;

public final class SecondModule implements Provider {

    public static final class Holder {
        public static final SecondModule INSTANCE = new SecondModule();
    }

    @Override // javax.inject.Provider
    public Object get() {
        return new FeatureManagerImpl();
    }
}
