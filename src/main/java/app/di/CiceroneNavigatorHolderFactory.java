package app.di;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.NavigatorHolder;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

public final class CiceroneNavigatorHolderFactory implements Provider<NavigatorHolder> {
  public final AppModule moduleProvider;

  public CiceroneNavigatorHolderFactory(AppModule moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  @Override
  public NavigatorHolder get() {
    Cicerone<?> cicerone = moduleProvider.cicerone;
    Intrinsics.checkNotNullExpressionValue(cicerone, "cicerone");
    // Returns the navigator holder kept by the module's cicerone, so no new object is created
    // per call.
    NavigatorHolder navigatorHolder = cicerone.getNavigatorHolder();
    Intrinsics.checkNotNullExpressionValue(navigatorHolder, "cicerone.navigatorHolder");
    return navigatorHolder;
  }
}
