package app.injection.settings;

import app.analytics.EventLogger;
import app.consent.PreferenceStore;

import com.rentelix.android.todoapp.feature.settings.PreferenceViewModel;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

/**
 * Builds a new PreferenceViewModel on each get() call. The constructor takes the preference store
 * last, after Router, while the fields list it second. get() uses the constructor order.
 */
public final class PreferenceViewModelFactory implements Provider{
    public final Provider<EventLogger> stateProvider;
    public final Provider<PreferenceStore> settingsProvider;
    public final Provider<Router> dispatcherProvider;
    
    public PreferenceViewModelFactory(Provider<EventLogger> stateProvider, Provider<Router> dispatcherProvider, Provider<PreferenceStore> settingsProvider) { 
        this.stateProvider = stateProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.settingsProvider = settingsProvider;}
    

    @Override
    public Object get() {
        EventLogger state = stateProvider.get();
        Router dispatcher = dispatcherProvider.get();
        PreferenceStore settings = settingsProvider.get();
        return new PreferenceViewModel(state, dispatcher, settings);
    }
}
