/*
 * Creates a WorkBackupScheduler from the Context; the ModuleStub is only checked for null and
 * contributes nothing else.
 */
package app.di.testing;

import android.content.Context;

import app.backup.scheduler.WorkBackupScheduler;

import java.util.Objects;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceProviderFactory implements Provider<WorkBackupScheduler> {
  public final ModuleStub moduleProvider;

  public final Provider<Context> contextProvider;

  public ResourceProviderFactory(ModuleStub moduleProvider,
      Provider<Context> contextProvider) {
    this.moduleProvider = moduleProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkBackupScheduler get() {
    ModuleStub module = moduleProvider;
    Context context = contextProvider.get();
    Objects.requireNonNull(module);
    // The context is fetched before the module check, and a null context is rejected under the
    // name "c" before the scheduler is built.
    Intrinsics.checkNotNullParameter(context, "c");
    return new WorkBackupScheduler(context);
  }
}
