/*
 * Builds a TaskListWidgetUpdater from the App that appProvider supplies, asking that provider once
 * on every get() call.
 */
package app.consent;

import com.rentelix.android.todoapp.App;

import javax.inject.Provider;

public final class AppWrapperFactory implements Provider<TaskListWidgetUpdater> {
  public final Provider<App> appProvider;

  public AppWrapperFactory(Provider<App> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public TaskListWidgetUpdater get() {
    return new TaskListWidgetUpdater(appProvider.get());
  }
}
