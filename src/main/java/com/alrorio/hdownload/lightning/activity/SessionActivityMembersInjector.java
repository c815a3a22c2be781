/*
 * Holds a single AppPreferences Provider. Each injectMembers call throws NullPointerException for
 * a null SessionActivity or else sets its preferences field from that provider; create is only a
 * typed wrapper around the constructor.
 */
package com.alrorio.hdownload.lightning.activity;

import app.download.core.browser.preference.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a SessionActivity, in the order in which AppComponentImpl hands the
 * providers.
 */
public final class SessionActivityMembersInjector implements MembersInjector<SessionActivity> {
  private final Provider<AppPreferences> preferencesProvider;

  public SessionActivityMembersInjector(Provider<AppPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<SessionActivity> create(
      Provider<AppPreferences> preferencesProvider) {
    return new SessionActivityMembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(SessionActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called on each injection, so injecting the same activity twice asks the provider
    // twice and keeps the latest result.
    instance.preferences = preferencesProvider.get();
  }
}
