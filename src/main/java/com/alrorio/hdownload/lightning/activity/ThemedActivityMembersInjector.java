/*
 * Fills the single preferences field of a ThemedActivity from a stored AppPreferences Provider.
 * injectMembers throws NullPointerException on a null instance before touching the provider, and
 * create just returns a new instance typed as MembersInjector.
 */
package com.alrorio.hdownload.lightning.activity;

import app.download.core.browser.preference.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a ThemedActivity, in the order in which AppComponentImpl hands the
 * providers.
 */
public final class ThemedActivityMembersInjector implements MembersInjector<ThemedActivity> {
  private final Provider<AppPreferences> preferencesProvider;

  public ThemedActivityMembersInjector(Provider<AppPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ThemedActivity> create(
      Provider<AppPreferences> preferencesProvider) {
    return new ThemedActivityMembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ThemedActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Replaces any earlier value; until this line runs, the field is null.
    instance.preferences = preferencesProvider.get();
  }
}
