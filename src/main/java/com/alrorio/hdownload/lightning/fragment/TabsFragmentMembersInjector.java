/*
 * Holds an AppPreferences Provider. On each injectMembers call it checks the TabsFragment for
 * null, then sets its preferences field from a new get; create wraps the constructor.
 */
package com.alrorio.hdownload.lightning.fragment;

import app.download.core.browser.preference.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a TabsFragment, in the order in which AppComponentImpl hands the
 * providers.
 */
public final class TabsFragmentMembersInjector implements MembersInjector<TabsFragment> {
  private final Provider<AppPreferences> preferencesProvider;

  public TabsFragmentMembersInjector(Provider<AppPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<TabsFragment> create(Provider<AppPreferences> preferencesProvider) {
    return new TabsFragmentMembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(TabsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calling injectMembers again repeats the get and overwrites the field.
    instance.preferences = preferencesProvider.get();
  }
}
