/*
 * Fills the preferences field of a PrivacySettingsFragment from a kept AppPreferences Provider,
 * calling get once per injectMembers. A null fragment is refused with NullPointerException, and
 * create is just the constructor behind the MembersInjector type.
 */
package com.alrorio.hdownload.lightning.fragment;

import app.download.core.browser.preference.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a PrivacySettingsFragment, in the order in which AppComponentImpl
 * hands the providers.
 */
public final class PrivacySettingsFragmentMembersInjector implements MembersInjector<PrivacySettingsFragment> {
  private final Provider<AppPreferences> preferencesProvider;

  public PrivacySettingsFragmentMembersInjector(Provider<AppPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PrivacySettingsFragment> create(
      Provider<AppPreferences> preferencesProvider) {
    return new PrivacySettingsFragmentMembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(PrivacySettingsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Any value already there is replaced; before this runs, the field is null.
    instance.preferences = preferencesProvider.get();
  }
}
