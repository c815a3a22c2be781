/*
 * Dagger factory for ConnectivityMonitor: create stores providers for the application and the
 * preferences, and each get asks both at call time and passes them to the constructor, so every
 * call returns a new monitor.
 */
package app.download.core.browser.utils;

import android.app.Application;

import app.download.core.browser.preference.AppPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get builds a new ConnectivityMonitor from the application and the preferences.
 */
public final class ConnectivityMonitorFactory implements Factory<ConnectivityMonitor> {
  private final Provider<Application> applicationProvider;
  private final Provider<AppPreferences> preferencesProvider;

  public ConnectivityMonitorFactory(
      Provider<Application> applicationProvider,
      Provider<AppPreferences> preferencesProvider) {
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ConnectivityMonitor get() {
    // The application is fetched before the preferences, in the constructor's argument order;
    // nothing is kept between calls.
    return new ConnectivityMonitor(applicationProvider.get(), preferencesProvider.get());
  }

  public static Factory<ConnectivityMonitor> create(
      Provider<Application> applicationProvider,
      Provider<AppPreferences> preferencesProvider) {
    return new ConnectivityMonitorFactory(applicationProvider, preferencesProvider);
  }
}
