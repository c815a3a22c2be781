/*
 * Dagger members injector for BrowserSettings: it holds providers for the session store and the
 * preferences, and each injectMembers call asks both once and writes them into the public fields;
 * BrowserSettingsFactory runs it on every instance it builds.
 */
package app.download.core.browser.settings;

import app.download.core.browser.data.store.SessionStore;
import app.download.core.browser.preference.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a BrowserSettings, in the order in which AppComponentImpl hands the
 * providers.
 */
public final class BrowserSettingsMembersInjector implements MembersInjector<BrowserSettings> {
  private final Provider<SessionStore> sessionStoreProvider;
  private final Provider<AppPreferences> preferencesProvider;

  public BrowserSettingsMembersInjector(
      Provider<SessionStore> sessionStoreProvider,
      Provider<AppPreferences> preferencesProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<BrowserSettings> create(
      Provider<SessionStore> sessionStoreProvider,
      Provider<AppPreferences> preferencesProvider) {
    return new BrowserSettingsMembersInjector(sessionStoreProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(BrowserSettings instance) {
    // Throws for a null target before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Session store first, then preferences; if the preferences provider throws, the session store
    // field is already set.
    instance.sessionStore = sessionStoreProvider.get();
    instance.preferences = preferencesProvider.get();
  }
}
