/*
 * Adapts AppModule.getApplication to a Factory. Each get asks the module again and throws
 * NullPointerException through Preconditions.checkNotNull on null; AppComponentImpl uses it
 * uncached, which still yields the one BrowserApp.
 */
package com.alrorio.hdownload.lightning.app;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public ApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return Preconditions.checkNotNull(
        module.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Application> create(AppModule module) {
    return new ApplicationFactory(module);
  }
}
