/*
 * Supplies a new FirestoreTagDao on each get(). Despite its name, converterProvider supplies the
 * FirestoreSessionRepository that the DAO's constructor takes.
 */
package app.injection.data.tag;

import app.data.firestore2.FirestoreSessionRepository;

import javax.inject.Provider;

public final class TagDatabaseFactory implements Provider{
    public final Provider<FirestoreSessionRepository> converterProvider;
    
    public TagDatabaseFactory(Provider<FirestoreSessionRepository> converterProvider) { 
        this.converterProvider = converterProvider;}
    

    @Override
    public Object get() {
        FirestoreSessionRepository converter = converterProvider.get();
        return new FirestoreTagDao(converter);
    }
}
