/*
 * Constructs a FirestoreMigrationStateStore from the Application and a FeatureManager on each
 * get(). Both are fetched from their Providers at call time rather than when the factory is built,
 * so nothing is resolved before the first get().
 */
package app.data.firestore;

import android.app.Application;

import app.feature.remote.FeatureManager;

import javax.inject.Provider;

public final class ApplicationComponentFactory implements Provider{
    public final Provider<Application> applicationProvider;
    public final Provider<FeatureManager> dependencyProvider;
    
    public ApplicationComponentFactory(Provider<Application> applicationProvider, Provider<FeatureManager> dependencyProvider) { 
        this.applicationProvider = applicationProvider;
        this.dependencyProvider = dependencyProvider;}
    

    @Override
    public Object get() {
        Application application = applicationProvider.get();
        FeatureManager dependency = dependencyProvider.get();
        return new FirestoreMigrationStateStore(application, dependency);
    }
}
