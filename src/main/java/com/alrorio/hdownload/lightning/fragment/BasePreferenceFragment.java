package com.alrorio.hdownload.lightning.fragment;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import app.download.core.browser.preference.AppPreferences;

import com.alrorio.hdownload.lightning.app.BrowserApp;

import javax.inject.Inject;

/**
 * Base of the settings screens. settings is injected in onCreate, so subclasses may read it after
 * super.onCreate.
 */
public abstract class BasePreferenceFragment extends PreferenceFragment {

    @Inject protected AppPreferences settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BrowserApp.getAppComponent().inject(this);
    }
}
