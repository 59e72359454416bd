/*
 * get() makes a new InAppReviewRepositoryImpl on each call. SingletonHolder shares one factory,
 * created when the holder class is first used.
 */
package app.injection.providers;

import javax.inject.Provider;

public final class SingletonFactory implements Provider{
    
    public SingletonFactory() { }
    @Override
    public Object get() {
        return new InAppReviewRepositoryImpl();
    }
    
    
    public static final class SingletonHolder {
        public static final SingletonFactory instance = new SingletonFactory();
    }

}
