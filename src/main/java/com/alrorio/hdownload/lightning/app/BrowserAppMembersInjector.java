/*
 * Sets BrowserApp.sessionStore from a SessionStore provider. In AppComponentImpl that provider is
 * wrapped in DoubleCheck, so the app and every other injector that takes the store see one
 * SessionDatabase. BrowserApp.onCreate calls it through inject before starting the session task
 * that reads sessionStore.
 */
package com.alrorio.hdownload.lightning.app;

import app.download.core.browser.data.store.SessionStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrowserAppMembersInjector implements MembersInjector<BrowserApp> {
  private final Provider<SessionStore> dataSourceProvider;

  public BrowserAppMembersInjector(Provider<SessionStore> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<BrowserApp> create(Provider<SessionStore> dataSourceProvider) {
    return new BrowserAppMembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(BrowserApp instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sessionStore = dataSourceProvider.get();
  }
}
