/*
 * Assigns MyBroadcastReceiver's public settings field from an AppPreferences provider, querying
 * the provider once per injectMembers call; create is a static factory equal to calling the
 * constructor.
 */
package com.alrorio.hdownload.bussiness.receiver;

import app.download.core.browser.preference.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyBroadcastReceiver_MembersInjector implements MembersInjector<MyBroadcastReceiver> {
  private final Provider<AppPreferences> settingsProvider;

  public MyBroadcastReceiver_MembersInjector(Provider<AppPreferences> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<MyBroadcastReceiver> create(Provider<AppPreferences> settingsProvider) {
      return new MyBroadcastReceiver_MembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(MyBroadcastReceiver instance) {
    // A null target fails fast with NullPointerException, and nothing is read from the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.settings = settingsProvider.get();
  }

}
