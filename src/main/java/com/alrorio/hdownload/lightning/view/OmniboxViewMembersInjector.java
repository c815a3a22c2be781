/*
 * Holds Providers for the preferences, settings and navigation helper of an OmniboxView. On each
 * injectMembers call it reads one value from each provider into the view's public fields. A null
 * view raises NullPointerException before any provider is used. The constructor and create take
 * the providers in the order the fields are declared.
 */
package com.alrorio.hdownload.lightning.view;

import app.download.core.browser.preference.AppPreferences;
import app.download.core.browser.settings.BrowserSettings;
import app.download.core.browser.utils.NavigationHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a OmniboxView, in the order in which AppComponentImpl hands the
 * providers.
 */
public final class OmniboxViewMembersInjector implements MembersInjector<OmniboxView> {
  /**
   * The three provider types are distinct, so passing them to the constructor in the wrong order
   * fails to compile.
   */
  private final Provider<AppPreferences> preferencesProvider;
  private final Provider<BrowserSettings> settingsProvider;
  private final Provider<NavigationHelper> navigationHelperProvider;

  public OmniboxViewMembersInjector(
      Provider<AppPreferences> preferencesProvider,
      Provider<BrowserSettings> settingsProvider,
      Provider<NavigationHelper> navigationHelperProvider) {
    this.preferencesProvider = preferencesProvider;
    this.settingsProvider = settingsProvider;
    this.navigationHelperProvider = navigationHelperProvider;
  }

  public static MembersInjector<OmniboxView> create(
      Provider<AppPreferences> preferencesProvider,
      Provider<BrowserSettings> settingsProvider,
      Provider<NavigationHelper> navigationHelperProvider) {
    return new OmniboxViewMembersInjector(
        preferencesProvider,
        settingsProvider,
        navigationHelperProvider);
  }

  @Override
  public void injectMembers(OmniboxView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Set in declaration order; a get that throws leaves later fields untouched.
    instance.preferences = preferencesProvider.get();
    instance.settings = settingsProvider.get();
    instance.navigationHelper = navigationHelperProvider.get();
  }
}
