package app.di.config;

import todo.client.android.core.app.ConfigRepository;
import app.consent.PreferenceStore;

import javax.inject.Provider;

/**
 * Produces a DiscountPolicyImpl from the config repository and the preference store. Each get()
 * call returns a new instance as Object.
 */
public final class DependencyFactory implements Provider {

    public final Provider<ConfigRepository> configRepositoryProvider;
    public final Provider<PreferenceStore> preferenceStoreProvider;

    public DependencyFactory(Provider<ConfigRepository> configRepository, Provider<PreferenceStore> configSettings) {
        this.configRepositoryProvider = configRepository;
        this.preferenceStoreProvider = configSettings;
    }

    @Override
    public Object get() {
        ConfigRepository configRepository = configRepositoryProvider.get();
        PreferenceStore preferenceStore = preferenceStoreProvider.get();
        return new DiscountPolicyImpl(configRepository, preferenceStore);
    }
}
