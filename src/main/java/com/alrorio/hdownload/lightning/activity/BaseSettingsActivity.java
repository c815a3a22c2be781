/*
 * Routes the activity's lifecycle and content calls through one AppCompatDelegate, which
 * getDelegate creates on first use and then reuses. This gives PreferenceActivity AppCompat
 * widgets and a support action bar. Each override calls the delegate either before or after the
 * matching super call.
 */
package com.alrorio.hdownload.lightning.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;

/**
 * PreferenceActivity that runs an AppCompatDelegate, so that a Toolbar can serve as its support
 * action bar. A subclass that sets a Toolbar needs an AppCompat theme without a window action
 * bar.
 */
public abstract class BaseSettingsActivity extends PreferenceActivity {

    private AppCompatDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view factory has to be installed before super.onCreate, which may inflate views;
        // installing it later would leave earlier views without AppCompat inflation.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    public void setSupportActionBar(Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Content goes through the delegate so AppCompat's decor and action bar wrap it. Only the
        // resource-id form is overridden, so setContentView(View) still goes straight to
        // PreferenceActivity.
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    private AppCompatDelegate getDelegate() {
        if (delegate == null) {
            // Created on the first call from any override and cached, so every lifecycle step
            // talks to the same delegate; null means no AppCompatCallback is attached.
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }
}
