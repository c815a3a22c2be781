/*
 * Browser screen as a plain Activity with four dependencies that nothing in this class assigns;
 * they stay null until BrowserActivityMembersInjector runs on the instance.
 */
package com.alrorio.hdownload.lightning.activity;

import android.app.Activity;

import app.download.core.browser.data.store.SessionStore;
import app.download.core.browser.preference.AppPreferences;
import app.download.core.browser.settings.BrowserSettings;
import app.download.core.browser.utils.NavigationHelper;

import javax.inject.Inject;

/**
 * The browser screen. BrowserActivityMembersInjector fills its fields.
 */
public class BrowserActivity extends Activity {

    /**
     * Public and non-final, because the injector writes each field directly after construction.
     */
    @Inject public AppPreferences preferences;
    @Inject public SessionStore sessionStore;
    @Inject public BrowserSettings settings;
    @Inject public NavigationHelper navigationHelper;
}
