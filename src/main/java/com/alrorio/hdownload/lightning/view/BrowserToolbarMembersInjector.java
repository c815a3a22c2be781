/*
 * Keeps Providers for the NavigationHelper and ConnectivityMonitor of a BrowserToolbar. Whenever
 * injectMembers is called on a toolbar, it writes one get result into each public field. A null
 * toolbar is rejected with NullPointerException before either provider runs. create yields the
 * same injector as the constructor, typed as the dagger interface.
 */
package com.alrorio.hdownload.lightning.view;

import app.download.core.browser.utils.ConnectivityMonitor;
import app.download.core.browser.utils.NavigationHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a BrowserToolbar, in the order in which AppComponentImpl hands the
 * providers.
 */
public final class BrowserToolbarMembersInjector implements MembersInjector<BrowserToolbar> {
  /**
   * Only the providers are stored, so the injector holds no reference to any toolbar.
   */
  private final Provider<NavigationHelper> navigationHelperProvider;
  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  public BrowserToolbarMembersInjector(
      Provider<NavigationHelper> navigationHelperProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider) {
    this.navigationHelperProvider = navigationHelperProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
  }

  public static MembersInjector<BrowserToolbar> create(
      Provider<NavigationHelper> navigationHelperProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider) {
    return new BrowserToolbarMembersInjector(navigationHelperProvider, connectivityMonitorProvider);
  }

  @Override
  public void injectMembers(BrowserToolbar instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // navigationHelper is assigned first; if its get throws, connectivityMonitor is left as it
    // was.
    instance.navigationHelper = navigationHelperProvider.get();
    instance.connectivityMonitor = connectivityMonitorProvider.get();
  }
}
