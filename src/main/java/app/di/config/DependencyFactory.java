package app.di.config;

import todo.client.android.core.app.ConfigRepository;
import app.consent.PreferenceStore;

/**
 * Produces a DiscountPolicyImpl from the config repository and the preference store. Each get()
 * call returns a new instance as Object.
 */
public final class DependencyFactory implements q.a.a {

    public final q.a.a<ConfigRepository> configRepositoryProvider;
    public final q.a.a<PreferenceStore> preferenceStoreProvider;

    public DependencyFactory(q.a.a<ConfigRepository> configRepository, q.a.a<PreferenceStore> configSettings) {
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
