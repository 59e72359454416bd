/*
 * Returns the module's App typed as an Application, throwing with the quoted message when the
 * module's app field is null; nothing new is created.
 */
package app.di;

import android.app.Application;

import com.rentelix.android.todoapp.App;

import java.util.Objects;

import javax.inject.Provider;

public final class ApplicationFactory implements Provider<Application> {
  public final AppModule moduleProvider;

  public ApplicationFactory(AppModule moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  @Override
  public Application get() {
    App app = moduleProvider.app;
    Objects.requireNonNull(app, "Cannot return null from a non-@Nullable @Provides method");
    return app;
  }
}
