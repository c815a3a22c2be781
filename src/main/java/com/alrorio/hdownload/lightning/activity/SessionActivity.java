package com.alrorio.hdownload.lightning.activity;

import android.app.Activity;

import app.download.core.browser.preference.AppPreferences;

import javax.inject.Inject;

/**
 * The sessions screen. SessionActivityMembersInjector fills its fields.
 */
public class SessionActivity extends Activity {

    @Inject public AppPreferences preferences;
}
