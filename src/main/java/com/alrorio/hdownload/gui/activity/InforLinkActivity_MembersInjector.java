/*
 * Sets the one injected field, settings, on an InforLinkActivity from a provider kept at
 * construction. create wraps the constructor, and each injectMembers call asks the provider again,
 * so injecting twice replaces the field with the provider's newest value.
 */
package com.alrorio.hdownload.gui.activity;

import app.download.core.browser.preference.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills InforLinkActivity.settings from the provider.
 */
public final class InforLinkActivity_MembersInjector implements MembersInjector<InforLinkActivity> {
  private final Provider<AppPreferences> settingsProvider;

  public InforLinkActivity_MembersInjector(Provider<AppPreferences> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<InforLinkActivity> create(Provider<AppPreferences> settingsProvider) {
    return new InforLinkActivity_MembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(InforLinkActivity instance) {
    // A null activity is refused before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.settings = settingsProvider.get();
  }
}
