/*
 * Builds a new LocalTaskListRepository from the DbProvider supplied by its provider on every
 * get(). No repository is kept between calls.
 */
package tasklist.data;

import app.di.core.DbProvider;

import javax.inject.Provider;

public final class LocalTaskListRepositoryFactory implements Provider {
    public final Provider<DbProvider> dbProviderProvider;

    public LocalTaskListRepositoryFactory(Provider<DbProvider> dbProviderProvider) {
        this.dbProviderProvider = dbProviderProvider;
    }

    @Override // javax.inject.Provider
    public Object get() {
        return new LocalTaskListRepository(this.dbProviderProvider.get());
    }
}
