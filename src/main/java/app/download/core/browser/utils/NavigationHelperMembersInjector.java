/*
 * Copies one value from each of two providers into the public fields of a NavigationHelper. A
 * factory or any caller holding an existing instance invokes injectMembers. Each call asks both
 * providers again, and the providers decide whether the value is new or shared.
 */
package app.download.core.browser.utils;

import app.download.core.browser.preference.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a NavigationHelper, in the order in which AppComponentImpl hands
 * the providers.
 */
public final class NavigationHelperMembersInjector implements MembersInjector<NavigationHelper> {
  private final Provider<AppPreferences> preferencesProvider;
  private final Provider<g.a.a.c.a_2> httpClientProvider;

  public NavigationHelperMembersInjector(
      Provider<AppPreferences> preferencesProvider,
      Provider<g.a.a.c.a_2> httpClientProvider) {
    this.preferencesProvider = preferencesProvider;
    this.httpClientProvider = httpClientProvider;
  }

  public static MembersInjector<NavigationHelper> create(
      Provider<AppPreferences> preferencesProvider,
      Provider<g.a.a.c.a_2> httpClientProvider) {
    return new NavigationHelperMembersInjector(preferencesProvider, httpClientProvider);
  }

  @Override
  public void injectMembers(NavigationHelper instance) {
    // A null target fails here with an explicit message, before either provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // preferences is written before httpClient, so if the second provider throws, the instance is
    // left with only preferences filled.
    instance.preferences = preferencesProvider.get();
    instance.httpClient = httpClientProvider.get();
  }
}
