/*
 * Exposes the module's App as a Context, failing with the quoted message if the module holds no
 * App; the same object comes back on every call.
 */
package app.di;

import android.content.Context;

import com.rentelix.android.todoapp.App;

import java.util.Objects;

import javax.inject.Provider;

public final class AppHolderFactory implements Provider<Context> {
  public final AppModule moduleProvider;

  public AppHolderFactory(AppModule moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  @Override
  public Context get() {
    App app = moduleProvider.app;
    Objects.requireNonNull(app, "Cannot return null from a non-@Nullable @Provides method");
    return app;
  }
}
