/*
 * Supplies a fresh DefaultAdsIntervalProvider per get(); the nested holder keeps one shared
 * factory, created when the holder class is first used.
 */
package app.consent;

import javax.inject.Provider;

public final class HandlerFactory implements Provider<app.consent.DefaultAdsIntervalProvider> {
  @Override
  public app.consent.DefaultAdsIntervalProvider get() {
    return new app.consent.DefaultAdsIntervalProvider();
  }

  public static final class InstanceHolder {
    public static final HandlerFactory INSTANCE = new HandlerFactory();
  }
}
