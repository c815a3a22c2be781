/*
 * Wraps one Provider of AppPreferences. Each injectMembers call rejects a null ReadingActivity
 * with NullPointerException and otherwise stores a fresh get result in its preferences field;
 * create merely calls the constructor.
 */
package com.alrorio.hdownload.lightning.activity;

import app.download.core.browser.preference.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a ReadingActivity, in the order in which AppComponentImpl hands the
 * providers.
 */
public final class ReadingActivityMembersInjector implements MembersInjector<ReadingActivity> {
  private final Provider<AppPreferences> preferencesProvider;

  public ReadingActivityMembersInjector(Provider<AppPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ReadingActivity> create(
      Provider<AppPreferences> preferencesProvider) {
    return new ReadingActivityMembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ReadingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Overwrites whatever the field held, so a second injection replaces the earlier preferences
    // object.
    instance.preferences = preferencesProvider.get();
  }
}
