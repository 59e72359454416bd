/*
 * Produces an AlarmReminderScheduler built from the Context alone; the AppModule only has to be
 * non-null.
 */
package app.di;

import android.content.Context;

import app.reminder.alarm.AlarmReminderScheduler;

import java.util.Objects;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

public final class AlarmReminderSchedulerFactory implements Provider<AlarmReminderScheduler> {
  public final AppModule moduleProvider;

  public final Provider<Context> contextProvider;

  public AlarmReminderSchedulerFactory(AppModule moduleProvider,
      Provider<Context> contextProvider) {
    this.moduleProvider = moduleProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AlarmReminderScheduler get() {
    AppModule module = moduleProvider;
    // The context is fetched before either null check, so contextProvider.get() runs even when the
    // module turns out to be null.
    Context context = contextProvider.get();
    Objects.requireNonNull(module);
    // A null context fails here under the parameter name "c", before any scheduler is made.
    Intrinsics.checkNotNullParameter(context, "c");
    return new AlarmReminderScheduler(context);
  }
}
