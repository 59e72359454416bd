/*
 * Builds an AppVersionTracker from an AdsIntervalProvider and an AppSettings. Each get() call
 * pulls both from their injected Providers and constructs a fresh tracker. Whether the two inputs
 * are shared between trackers is decided by the providers passed in.
 */
package app.data.firestore;

import app.consent.AdsIntervalProvider;
import app.consent.AppSettings;

import javax.inject.Provider;

public final class AppDependencyFactory implements Provider{
    public final Provider<AdsIntervalProvider> settingsProvider;
    public final Provider<AppSettings> databaseProvider;
    
    public AppDependencyFactory(Provider<AdsIntervalProvider> settingsProvider, Provider<AppSettings> databaseProvider) { 
        this.settingsProvider = settingsProvider;
        this.databaseProvider = databaseProvider;}
    

    @Override
    public Object get() {
        AdsIntervalProvider settings = settingsProvider.get();
        AppSettings database = databaseProvider.get();
        return new AppVersionTracker(settings, database);
    }
}
