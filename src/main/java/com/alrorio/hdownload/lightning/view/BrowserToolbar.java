/*
 * Toolbar view with two dependencies that stay null after construction until
 * BrowserToolbarMembersInjector assigns them.
 */
package com.alrorio.hdownload.lightning.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

import app.download.core.browser.utils.ConnectivityMonitor;
import app.download.core.browser.utils.NavigationHelper;

import javax.inject.Inject;

/**
 * The browser toolbar. BrowserToolbarMembersInjector fills its fields.
 */
public class BrowserToolbar extends Toolbar {

    @Inject public NavigationHelper navigationHelper;
    @Inject public ConnectivityMonitor connectivityMonitor;

    /**
     * The (Context, AttributeSet) form used by layout inflation; it only forwards to Toolbar and
     * performs no injection.
     */
    public BrowserToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
