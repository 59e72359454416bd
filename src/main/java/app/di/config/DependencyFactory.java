/*
 * Builds a DiscountPolicyImpl from a FeatureManager2 and a PreferenceStore, resolving both
 * providers on each get call and returning a new policy typed as Object.
 */
package app.di.config;

import app.feature.remote.FeatureManager2;
import app.consent.PreferenceStore;

import javax.inject.Provider;

public final class DependencyFactory implements Provider {

    public final Provider<FeatureManager2> configRepositoryProvider;
    public final Provider<PreferenceStore> preferenceStoreProvider;

    /**
     * The first argument feeds the FeatureManager2 field and the second feeds the PreferenceStore
     * field, in that fixed order.
     */
    public DependencyFactory(Provider<FeatureManager2> configRepository, Provider<PreferenceStore> configSettings) {
        this.configRepositoryProvider = configRepository;
        this.preferenceStoreProvider = configSettings;
    }

    @Override
    public Object get() {
        FeatureManager2 configRepository = configRepositoryProvider.get();
        PreferenceStore preferenceStore = preferenceStoreProvider.get();
        return new DiscountPolicyImpl(configRepository, preferenceStore);
    }
}
