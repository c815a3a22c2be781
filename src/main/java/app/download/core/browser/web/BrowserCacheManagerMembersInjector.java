/*
 * Fills a BrowserCacheManager's application and preferences fields from two providers held since
 * construction. create is a static shortcut for the constructor. injectMembers can run on the same
 * instance more than once, and each run asks both providers again and overwrites the fields.
 */
package app.download.core.browser.web;

import android.app.Application;

import app.download.core.browser.preference.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a BrowserCacheManager, in the order in which AppComponentImpl hands
 * the providers.
 */
public final class BrowserCacheManagerMembersInjector implements MembersInjector<BrowserCacheManager> {
  private final Provider<Application> applicationProvider;
  private final Provider<AppPreferences> preferencesProvider;

  public BrowserCacheManagerMembersInjector(
      Provider<Application> applicationProvider,
      Provider<AppPreferences> preferencesProvider) {
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<BrowserCacheManager> create(
      Provider<Application> applicationProvider,
      Provider<AppPreferences> preferencesProvider) {
    return new BrowserCacheManagerMembersInjector(applicationProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(BrowserCacheManager instance) {
    // Rejecting null up front keeps the providers from being asked for values that would have
    // nowhere to go.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment order is application first, then preferences; an exception from the second
    // provider leaves application already set.
    instance.application = applicationProvider.get();
    instance.preferences = preferencesProvider.get();
  }
}
