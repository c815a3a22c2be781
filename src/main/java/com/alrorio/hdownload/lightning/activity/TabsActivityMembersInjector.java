/*
 * Keeps Providers for the AppPreferences and Application fields of a TabsActivity. Each time
 * injectMembers runs, it pulls one value from each provider into the public fields. A null
 * instance is rejected before either provider is asked. create builds the same injector through
 * the constructor, with the parameters in the same order.
 */
package com.alrorio.hdownload.lightning.activity;

import android.app.Application;

import app.download.core.browser.preference.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a TabsActivity, in the order in which AppComponentImpl hands the
 * providers.
 */
public final class TabsActivityMembersInjector implements MembersInjector<TabsActivity> {
  private final Provider<AppPreferences> preferencesProvider;
  private final Provider<Application> applicationProvider;

  public TabsActivityMembersInjector(
      Provider<AppPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    this.preferencesProvider = preferencesProvider;
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<TabsActivity> create(
      Provider<AppPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    return new TabsActivityMembersInjector(preferencesProvider, applicationProvider);
  }

  @Override
  public void injectMembers(TabsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // preferences is set before application; if that first get throws, application keeps its
    // previous value.
    instance.preferences = preferencesProvider.get();
    instance.application = applicationProvider.get();
  }
}
