/*
 * Bookmarks screen with four public dependencies that stay null until
 * BookmarksFragmentMembersInjector writes them.
 */
package com.alrorio.hdownload.lightning.fragment;

import android.app.Fragment;

import app.download.core.browser.bookmark.BookmarkManager;
import app.download.core.browser.data.store.SessionStore;
import app.download.core.browser.preference.AppPreferences;
import app.download.core.browser.settings.BrowserSettings;

import javax.inject.Inject;

/**
 * The bookmarks screen. BookmarksFragmentMembersInjector fills its fields.
 */
public class BookmarksFragment extends Fragment {

    @Inject public SessionStore sessionStore;
    /**
     * Here settings is a BrowserSettings and preferences holds the AppPreferences, whereas
     * BasePreferenceFragment uses settings for AppPreferences.
     */
    @Inject public BrowserSettings settings;
    @Inject public AppPreferences preferences;
    @Inject public BookmarkManager bookmarkManager;
}
