/*
 * Hands out the Router belonging to the module's Cicerone, checking both the Cicerone and the
 * router it returns for null and naming which one failed.
 */
package app.di;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.Router;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

public final class RouterFactory implements Provider<Router> {
  public final AppModule moduleProvider;

  public RouterFactory(AppModule moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  @Override
  public Router get() {
    Cicerone<Router> cicerone = moduleProvider.cicerone;
    Intrinsics.checkNotNullExpressionValue(cicerone, "cicerone");
    Router router = cicerone.getRouter();
    Intrinsics.checkNotNullExpressionValue(router, "cicerone.router");
    return router;
  }
}
