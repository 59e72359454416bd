/*
 * Chooses the FileBackupRepository at call time: a BackupRepositoryStub when the Espresso class
 * can be loaded through the app context's class loader, a FirebaseBackupRepository otherwise. The
 * check is repeated on every get(), and the ModuleStub need only be non-null.
 */
package app.di.testing;

import android.content.Context;

import app.backup.BackupRepositoryStub;
import app.backup.FileBackupRepository;
import app.backup.FirebaseBackupRepository;
import app.ui.strings.AppExtensionsKt;

import java.util.Objects;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

public final class EspressoDetectorFactory implements Provider<FileBackupRepository> {
  public final ModuleStub moduleProvider;

  public final Provider<Context> contextProvider;

  public EspressoDetectorFactory(ModuleStub moduleProvider,
      Provider<Context> contextProvider) {
    this.moduleProvider = moduleProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public FileBackupRepository get() {
    ModuleStub module = moduleProvider;
    Context context = contextProvider.get();
    Objects.requireNonNull(module);
    Intrinsics.checkNotNullParameter(context, "ctx");
    // Espresso on the classpath means the app runs under an instrumentation test.
    boolean underEspresso = false;
    try {
      // Only whether the load succeeds matters; the returned Class is discarded, and a
      // ClassNotFoundException or any other Exception leaves the flag false.
      AppExtensionsKt.getAppContext(context).getClassLoader().loadClass("androidx.test.espresso.Espresso");
      underEspresso = true;
    } catch (Exception e) {}
    return underEspresso ? new BackupRepositoryStub() : new FirebaseBackupRepository();
  }
}
