/*
 * Creates a new LocalAppSettings on each get(), passing it whatever Context contextProvider
 * returns at that moment; nothing is cached here.
 */
package app.consent;

import android.content.Context;

import javax.inject.Provider;

public final class ContextWrapperFactory implements Provider<LocalAppSettings> {
  public final Provider<Context> contextProvider;

  public ContextWrapperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalAppSettings get() {
    return new LocalAppSettings(contextProvider.get());
  }
}
