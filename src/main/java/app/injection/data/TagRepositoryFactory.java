/*
 * Creates a TagRepositoryImpl over the DbProvider each time get() is called. The DbProvider comes
 * from the injected Provider, so whether it is shared is up to that provider.
 */
package app.injection.data;

import app.di.core.DbProvider;

import javax.inject.Provider;

public final class TagRepositoryFactory implements Provider{
    public final Provider<DbProvider> databaseProvider;
    
    public TagRepositoryFactory(Provider<DbProvider> databaseProvider) { 
        this.databaseProvider = databaseProvider;}

    @Override
    public Object get() {
        DbProvider database = databaseProvider.get();
        return new TagRepositoryImpl(database);
    }
    
}
