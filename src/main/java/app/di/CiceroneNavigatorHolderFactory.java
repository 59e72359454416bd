package app.di;

import x.a.a.b_2;
import x.a.a.c;

import javax.inject.Provider;

import r.m.b.j;

public final class CiceroneNavigatorHolderFactory implements Provider<c> {
  public final AppModule moduleProvider;

  public CiceroneNavigatorHolderFactory(AppModule moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  @Override
  public c get() {
    b_2 cicerone = moduleProvider.cicerone;
    j.d(cicerone, "cicerone");
    // Returns the object held two fields inside the module's cicerone, so no new object is created
    // per call.
    c navigatorHolder = cicerone.a.a;
    j.d(navigatorHolder, "cicerone.navigatorHolder");
    return navigatorHolder;
  }
}
