/*
 * Sets the settings field of any BasePreferenceFragment subclass from a stored AppPreferences
 * Provider, after a NullPointerException guard against a null instance; create wraps the
 * constructor.
 */
package com.alrorio.hdownload.lightning.fragment;

import app.download.core.browser.preference.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills BasePreferenceFragment.settings from the provider.
 */
public final class BasePreferenceFragmentMembersInjector implements MembersInjector<BasePreferenceFragment> {
  private final Provider<AppPreferences> settingsProvider;

  public BasePreferenceFragmentMembersInjector(Provider<AppPreferences> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<BasePreferenceFragment> create(Provider<AppPreferences> settingsProvider) {
    return new BasePreferenceFragmentMembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(BasePreferenceFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // settings is protected on the abstract base, and Java lets this same-package class write it
    // directly.
    instance.settings = settingsProvider.get();
  }
}
