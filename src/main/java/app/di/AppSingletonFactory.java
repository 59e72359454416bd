/*
 * Returns the module's App typed as a Context; a missing App fails with the quoted message,
 * otherwise every call yields that one object.
 */
package app.di;

import android.content.Context;

import com.rentelix.android.todoapp.App;

import java.util.Objects;

import javax.inject.Provider;

public final class AppSingletonFactory implements Provider<Context> {
  public final AppModule moduleProvider;

  public AppSingletonFactory(AppModule moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  @Override
  public Context get() {
    App app = moduleProvider.app;
    Objects.requireNonNull(app, "Cannot return null from a non-@Nullable @Provides method");
    return app;
  }
}
