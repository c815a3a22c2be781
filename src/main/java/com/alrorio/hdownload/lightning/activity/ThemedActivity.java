package com.alrorio.hdownload.lightning.activity;

import android.app.Activity;

import app.download.core.browser.preference.AppPreferences;

import javax.inject.Inject;

/**
 * A screen that follows the theme in the preferences. ThemedActivityMembersInjector fills its
 * fields.
 */
public class ThemedActivity extends Activity {

    @Inject public AppPreferences preferences;
}
