/*
 * Builds a DbFileBackupInteractor from a DbProvider, a Context and a FileBackupRepository, with a
 * ModuleStub that only has to be non-null. All three providers are read first, then every value is
 * null-checked, then the interactor is constructed.
 */
package app.di.testing;

import android.content.Context;

import app.backup.DbFileBackupInteractor;
import app.backup.FileBackupRepository;
import app.di.core.DbProvider;

import java.util.Objects;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

public final class DataSourceFactory implements Provider<DbFileBackupInteractor> {
  public final ModuleStub moduleProvider;

  public final Provider<DbProvider> navigatorProvider;

  public final Provider<Context> contextProvider;

  public final Provider<FileBackupRepository> settingsProvider;

  public DataSourceFactory(ModuleStub moduleProvider, Provider<DbProvider> navigatorProvider,
      Provider<Context> contextProvider, Provider<FileBackupRepository> settingsProvider) {
    this.moduleProvider = moduleProvider;
    this.navigatorProvider = navigatorProvider;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public DbFileBackupInteractor get() {
    ModuleStub module = moduleProvider;
    DbProvider dbProvider = navigatorProvider.get();
    Context context = contextProvider.get();
    // EspressoDetectorFactory can supply this, giving a BackupRepositoryStub under Espresso tests
    // and a FirebaseBackupRepository otherwise.
    FileBackupRepository backupRepository = settingsProvider.get();
    // The checks come after all three get() calls, so every provider runs even if a later check
    // fails.
    Objects.requireNonNull(module);
    Intrinsics.checkNotNullParameter(dbProvider, "d");
    Intrinsics.checkNotNullParameter(context, "c");
    Intrinsics.checkNotNullParameter(backupRepository, "b");
    return new DbFileBackupInteractor(dbProvider, context, backupRepository);
  }
}
