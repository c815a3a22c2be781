/*
 * Sets the single application field of a BrowserCookieManager from one provider kept at
 * construction. Each injectMembers call asks the provider afresh, so injecting an instance again
 * replaces the field with whatever the provider returns at that moment.
 */
package app.download.core.browser.web;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a BrowserCookieManager, in the order in which AppComponentImpl
 * hands the providers.
 */
public final class BrowserCookieManagerMembersInjector implements MembersInjector<BrowserCookieManager> {
  private final Provider<Application> applicationProvider;

  public BrowserCookieManagerMembersInjector(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<BrowserCookieManager> create(
      Provider<Application> applicationProvider) {
    return new BrowserCookieManagerMembersInjector(applicationProvider);
  }

  @Override
  public void injectMembers(BrowserCookieManager instance) {
    // Null is refused before the provider is consulted, so a bad call never triggers a provider
    // lookup.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.application = applicationProvider.get();
  }
}
