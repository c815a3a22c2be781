/*
 * Stores one Provider for each injected BrowserActivity field. On injectMembers it asks each
 * provider for a value and writes it into the matching public field. The static create builds the
 * same object as the constructor but returns it as the dagger MembersInjector interface. No state
 * is kept beyond the four final providers, so a single instance can fill many activities in turn.
 */
package com.alrorio.hdownload.lightning.activity;

import app.download.core.browser.data.store.SessionStore;
import app.download.core.browser.preference.AppPreferences;
import app.download.core.browser.settings.BrowserSettings;
import app.download.core.browser.utils.NavigationHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a BrowserActivity, in the order in which AppComponentImpl hands the
 * providers.
 */
public final class BrowserActivityMembersInjector implements MembersInjector<BrowserActivity> {
  /**
   * Providers are kept, not their values: get runs again on every injectMembers call, so whether
   * two activities share an object is up to each provider.
   */
  private final Provider<AppPreferences> preferencesProvider;
  private final Provider<SessionStore> sessionStoreProvider;
  private final Provider<BrowserSettings> settingsProvider;
  private final Provider<NavigationHelper> navigationHelperProvider;

  public BrowserActivityMembersInjector(
      Provider<AppPreferences> preferencesProvider,
      Provider<SessionStore> sessionStoreProvider,
      Provider<BrowserSettings> settingsProvider,
      Provider<NavigationHelper> navigationHelperProvider) {
    this.preferencesProvider = preferencesProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.settingsProvider = settingsProvider;
    this.navigationHelperProvider = navigationHelperProvider;
  }

  public static MembersInjector<BrowserActivity> create(
      Provider<AppPreferences> preferencesProvider,
      Provider<SessionStore> sessionStoreProvider,
      Provider<BrowserSettings> settingsProvider,
      Provider<NavigationHelper> navigationHelperProvider) {
    return new BrowserActivityMembersInjector(
        preferencesProvider,
        sessionStoreProvider,
        settingsProvider,
        navigationHelperProvider);
  }

  @Override
  public void injectMembers(BrowserActivity instance) {
    // Checked before any get, so a null argument never triggers provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigned in declaration order; if a get throws, the fields after it keep their old values.
    instance.preferences = preferencesProvider.get();
    instance.sessionStore = sessionStoreProvider.get();
    instance.settings = settingsProvider.get();
    instance.navigationHelper = navigationHelperProvider.get();
  }
}
