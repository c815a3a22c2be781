/*
 * Tabs screen whose preferences and Application fields stay null until TabsActivityMembersInjector
 * sets them; the class assigns neither itself.
 */
package com.alrorio.hdownload.lightning.activity;

import android.app.Activity;
import android.app.Application;

import app.download.core.browser.preference.AppPreferences;

import javax.inject.Inject;

/**
 * The tabs screen. TabsActivityMembersInjector fills its fields.
 */
public class TabsActivity extends Activity {

    @Inject public AppPreferences preferences;
    @Inject public Application application;
}
