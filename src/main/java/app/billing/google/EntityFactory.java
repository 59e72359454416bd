package app.billing.google;

import android.content.Context;

import app.feature.remote.FeatureManager;

public final class EntityFactory implements q.a.a {
    public final q.a.a<Context> contextProvider;
    public final q.a.a<FeatureManager> featureManagerProvider;

    /**
     * Argument order is context, then feature manager, which is the order get() forwards them.
     */
    public EntityFactory(q.a.a<Context> contextProvider, q.a.a<FeatureManager> featureManagerProvider) {
        this.contextProvider = contextProvider;
        this.featureManagerProvider = featureManagerProvider;
    }

    @Override // q.a.a
    public Object get() {
        // Builds a new DAO on every call. Nothing is cached here.
        return new GooglePurchasesDaoImpl(this.contextProvider.get(), this.featureManagerProvider.get());
    }
}
