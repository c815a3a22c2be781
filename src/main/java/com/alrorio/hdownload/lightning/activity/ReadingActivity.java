package com.alrorio.hdownload.lightning.activity;

import android.app.Activity;

import app.download.core.browser.preference.AppPreferences;

import javax.inject.Inject;

/**
 * The reading screen. ReadingActivityMembersInjector fills its fields.
 */
public class ReadingActivity extends Activity {

    @Inject public AppPreferences preferences;
}
