package app.download.core.browser.web;

import android.app.Application;

import app.download.core.browser.preference.AppPreferences;

import javax.inject.Inject;

/**
 * Cache of the browser. BrowserCacheManagerMembersInjector fills its fields.
 */
public class BrowserCacheManager {

    @Inject public Application application;
    @Inject public AppPreferences preferences;
}
