/*
 * Fills a ProxyUtils instance's application and sessionStore fields from two providers stored at
 * construction. create simply calls the constructor. Each injectMembers call reads both providers
 * anew and overwrites whatever the fields held.
 */
package app.download.core.browser.web;

import android.app.Application;

import app.download.core.browser.data.store.SessionStore;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a ProxyUtils, in the order in which AppComponentImpl hands the
 * providers.
 */
public final class ProxyUtilsMembersInjector implements MembersInjector<ProxyUtils> {
  private final Provider<Application> applicationProvider;
  private final Provider<SessionStore> sessionStoreProvider;

  public ProxyUtilsMembersInjector(
      Provider<Application> applicationProvider,
      Provider<SessionStore> sessionStoreProvider) {
    this.applicationProvider = applicationProvider;
    this.sessionStoreProvider = sessionStoreProvider;
  }

  public static MembersInjector<ProxyUtils> create(
      Provider<Application> applicationProvider,
      Provider<SessionStore> sessionStoreProvider) {
    return new ProxyUtilsMembersInjector(applicationProvider, sessionStoreProvider);
  }

  @Override
  public void injectMembers(ProxyUtils instance) {
    if (instance == null) {
      // The explicit check turns a null target into a clear message instead of a failure on the
      // first field write.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // application is assigned before sessionStore, so a failing session store provider leaves a
    // half-filled instance.
    instance.application = applicationProvider.get();
    instance.sessionStore = sessionStoreProvider.get();
  }
}
