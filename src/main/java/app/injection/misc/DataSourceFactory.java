/*
 * Creates a RateUsTriggerImpl on each get(), handing it whatever AppSettings the injected Provider
 * returns at that moment.
 */
package app.injection.misc;

import app.consent.AppSettings;

import javax.inject.Provider;

public final class DataSourceFactory implements Provider{
    public final Provider<AppSettings> dataProvider;
    
    public DataSourceFactory(Provider<AppSettings> dataProvider) { 
        this.dataProvider = dataProvider;}
    

    @Override
    public Object get() {
        AppSettings data = dataProvider.get();
        return new RateUsTriggerImpl(data);
    }

}
