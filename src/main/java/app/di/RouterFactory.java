package app.di;

import x.a.a.a;
import x.a.a.b_2;
import x.a.a.f;

import javax.inject.Provider;

import r.m.b.j;

public final class RouterFactory implements Provider<f> {
  public final AppModule moduleProvider;

  public RouterFactory(AppModule moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  @Override
  public f get() {
    b_2 cicerone = moduleProvider.cicerone;
    j.d(cicerone, "cicerone");
    a router = cicerone.a;
    j.d(router, "cicerone.router");
    // The cast throws ClassCastException if cicerone.a is not an f.
    return (f) router;
  }
}
