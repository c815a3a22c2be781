/*
 * Address and search field built on AutoCompleteTextView, holding three dependencies that its
 * constructor leaves null until OmniboxViewMembersInjector fills them.
 */
package com.alrorio.hdownload.lightning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import app.download.core.browser.preference.AppPreferences;
import app.download.core.browser.settings.BrowserSettings;
import app.download.core.browser.utils.NavigationHelper;

import javax.inject.Inject;

/**
 * The address and search field. OmniboxViewMembersInjector fills its fields.
 */
public class OmniboxView extends AutoCompleteTextView {

    @Inject public AppPreferences preferences;
    @Inject public BrowserSettings settings;
    @Inject public NavigationHelper navigationHelper;

    /**
     * Layout-inflation constructor; it passes both arguments to the parent and injects nothing.
     */
    public OmniboxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
