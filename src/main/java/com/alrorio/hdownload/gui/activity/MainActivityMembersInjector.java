/*
 * Assigns MainActivity.settings from a single provider kept since construction. create is a static
 * shortcut for the constructor. injectMembers asks the provider each time it runs, so the activity
 * gets whatever AppPreferences object the provider returns for that call.
 */
package com.alrorio.hdownload.gui.activity;

import app.download.core.browser.preference.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills MainActivity.settings from the provider.
 */
public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final Provider<AppPreferences> settingsProvider;

  public MainActivityMembersInjector(Provider<AppPreferences> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<AppPreferences> settingsProvider) {
    return new MainActivityMembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null activity fails here before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.settings = settingsProvider.get();
  }
}
