/*
 * Supplies GooglePurchasesDaoImpl objects for the dependency graph. Each get() pulls a Context and
 * a FeatureManager from the stored providers and builds a fresh instance, keeping nothing between
 * calls.
 */
package app.billing.google;

import android.content.Context;

import app.feature.remote.FeatureManager;

import javax.inject.Provider;

public final class EntityFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<FeatureManager> featureManagerProvider;

    public EntityFactory(Provider<Context> contextProvider, Provider<FeatureManager> featureManagerProvider) {
        this.contextProvider = contextProvider;
        this.featureManagerProvider = featureManagerProvider;
    }

    @Override // javax.inject.Provider
    public Object get() {
        return new GooglePurchasesDaoImpl(this.contextProvider.get(), this.featureManagerProvider.get());
    }
}
