/*
 * Adapts AppModule.createDataSource to a Factory. Each get builds a new SessionDatabase, which is
 * why AppComponentImpl wraps this factory in DoubleCheck; a null result throws
 * NullPointerException through Preconditions.checkNotNull.
 */
package com.alrorio.hdownload.lightning.app;

import app.download.core.browser.data.store.SessionStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataSourceFactory implements Factory<SessionStore> {
  private final AppModule module;

  public DataSourceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SessionStore get() {
    return Preconditions.checkNotNull(
        module.createDataSource(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SessionStore> create(AppModule module) {
    return new DataSourceFactory(module);
  }
}
