package tasklist.data;

import app.di.core.DbProvider;

public final class LocalTaskListRepositoryFactory implements q.a.a {
    public final q.a.a<DbProvider> dbProviderProvider;

    public LocalTaskListRepositoryFactory(q.a.a<DbProvider> dbProviderProvider) {
        this.dbProviderProvider = dbProviderProvider;
    }

    @Override // q.a.a
    public Object get() {
        // Builds a new repository per call from the database provider.
        return new LocalTaskListRepository(this.dbProviderProvider.get());
    }
}
