/*
 * Holds the application and the app preferences, both set once in the constructor and final after
 * that; ConnectivityMonitorFactory supplies them.
 */
package app.download.core.browser.utils;

import android.app.Application;

import app.download.core.browser.preference.AppPreferences;

/**
 * Network state of the browser, built by ConnectivityMonitorFactory.
 */
public class ConnectivityMonitor {

    private final Application application;
    private final AppPreferences preferences;

    public ConnectivityMonitor(Application application, AppPreferences preferences) {
        this.application = application;
        this.preferences = preferences;
    }
}
