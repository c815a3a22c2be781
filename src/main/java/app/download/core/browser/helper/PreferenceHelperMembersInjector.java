/*
 * Dagger members injector for PreferenceHelper with a single provider; each injectMembers call
 * asks it for the preferences and stores them in the public field, overwriting any earlier value.
 */
package app.download.core.browser.helper;

import app.download.core.browser.preference.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a PreferenceHelper, in the order in which AppComponentImpl hands
 * the providers.
 */
public final class PreferenceHelperMembersInjector implements MembersInjector<PreferenceHelper> {
  private final Provider<AppPreferences> preferencesProvider;

  public PreferenceHelperMembersInjector(Provider<AppPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PreferenceHelper> create(
      Provider<AppPreferences> preferencesProvider) {
    return new PreferenceHelperMembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(PreferenceHelper instance) {
    // Rejects a null target before the provider is touched, so the provider is not called for
    // nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = preferencesProvider.get();
  }
}
