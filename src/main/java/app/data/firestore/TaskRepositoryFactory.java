/*
 * Builds a FirestoreMigration from the Firestore user DAO, the auth session, the backup
 * repository, the FirestoreDaos bundle, the preference store and the migration state store. Each
 * get() resolves all six Providers.
 */
package app.data.firestore;

import app.auth.AuthSession;
import app.auth.firestore.FirestoreUserDao;
import app.backup.BackupRepository;
import app.consent.PreferenceStore;

import javax.inject.Provider;

public final class TaskRepositoryFactory implements Provider{
    public final Provider<FirestoreUserDao> optionsProvider;
    public final Provider<FirestoreMigrationStateStore> taskProvider;
    public final Provider<AuthSession> gatewayProvider;
    public final Provider<PreferenceStore> clockProvider;
    public final Provider<BackupRepository> storeProvider;
    public final Provider<FirestoreDaos> cacheProvider;
    
    /**
     * The parameter order is user DAO, auth session, backup, DAOs, preference store, then
     * migration state, which differs from the field order above. get() follows this parameter
     * order, which is also the FirestoreMigration argument order. Because all six types differ, a
     * swapped argument fails to compile.
     */
    public TaskRepositoryFactory(Provider<FirestoreUserDao> optionsProvider, Provider<AuthSession> gatewayProvider, Provider<BackupRepository> storeProvider, Provider<FirestoreDaos> cacheProvider, Provider<PreferenceStore> clockProvider, Provider<FirestoreMigrationStateStore> taskProvider) { 
        this.optionsProvider = optionsProvider;
        this.gatewayProvider = gatewayProvider;
        this.storeProvider = storeProvider;
        this.cacheProvider = cacheProvider;
        this.clockProvider = clockProvider;
        this.taskProvider = taskProvider;}
    

    @Override
    public Object get() {
        FirestoreUserDao options = optionsProvider.get();
        AuthSession gateway = gatewayProvider.get();
        BackupRepository store = storeProvider.get();
        FirestoreDaos cache = cacheProvider.get();
        PreferenceStore clock = clockProvider.get();
        FirestoreMigrationStateStore task = taskProvider.get();
        return new FirestoreMigration(options, gateway, store, cache, clock, task);
    }

}
