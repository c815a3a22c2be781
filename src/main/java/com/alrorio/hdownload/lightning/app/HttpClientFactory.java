/*
 * Adapts AppModule.createHttpClient to a Factory. Each get builds a new object, so
 * AppComponentImpl wraps it in DoubleCheck to share one; a null result throws
 * NullPointerException.
 */
package com.alrorio.hdownload.lightning.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpClientFactory implements Factory<g.a.a.c.a_2> {
  private final AppModule module;

  public HttpClientFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public g.a.a.c.a_2 get() {
    return Preconditions.checkNotNull(
        module.createHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<g.a.a.c.a_2> create(AppModule module) {
    return new HttpClientFactory(module);
  }
}
