/*
 * Dagger members injector for DownloadHandler: create or the constructor keeps three providers,
 * and each injectMembers call asks every provider once and writes the result into the matching
 * public field, so a later call replaces all three values.
 */
package app.download.core.browser.download;

import android.app.Application;

import app.download.core.browser.data.store.SessionStore;
import app.download.core.browser.preference.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a DownloadHandler, in the order in which AppComponentImpl hands the
 * providers.
 */
public final class DownloadHandlerMembersInjector implements MembersInjector<DownloadHandler> {
  private final Provider<SessionStore> sessionStoreProvider;
  private final Provider<AppPreferences> preferencesProvider;
  private final Provider<Application> applicationProvider;

  public DownloadHandlerMembersInjector(
      Provider<SessionStore> sessionStoreProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.preferencesProvider = preferencesProvider;
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<DownloadHandler> create(
      Provider<SessionStore> sessionStoreProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    return new DownloadHandlerMembersInjector(
        sessionStoreProvider,
        preferencesProvider,
        applicationProvider);
  }

  @Override
  public void injectMembers(DownloadHandler instance) {
    // A null target fails at once, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in order: session store, then preferences, then application; if a provider
    // throws, the fields before it stay set and the later ones keep their old values.
    instance.sessionStore = sessionStoreProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.application = applicationProvider.get();
  }
}
