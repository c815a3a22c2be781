/*
 * Fills AlarmReceiver's public settings field from an AppPreferences provider. The provider is
 * held and queried once on each injectMembers call, so whether the same instance comes back
 * depends on the provider.
 */
package com.alrorio.hdownload.bussiness.receiver;

import app.download.core.browser.preference.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlarmReceiver_MembersInjector implements MembersInjector<AlarmReceiver> {
  private final Provider<AppPreferences> settingsProvider;

  public AlarmReceiver_MembersInjector(Provider<AppPreferences> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<AlarmReceiver> create(Provider<AppPreferences> settingsProvider) {
      return new AlarmReceiver_MembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(AlarmReceiver instance) {
    // A null target fails fast, before the provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.settings = settingsProvider.get();
  }

}
