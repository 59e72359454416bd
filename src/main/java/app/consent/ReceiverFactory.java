/*
 * Each get() builds a new LocaleProvider around the Context returned by contextProvider; no
 * instance is kept between calls.
 */
package app.consent;

import android.content.Context;

import javax.inject.Provider;

public final class ReceiverFactory implements Provider<LocaleProvider> {
  public final Provider<Context> contextProvider;

  public ReceiverFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocaleProvider get() {
    return new LocaleProvider(contextProvider.get());
  }
}
