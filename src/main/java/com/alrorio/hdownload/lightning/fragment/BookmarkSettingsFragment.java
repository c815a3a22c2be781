package com.alrorio.hdownload.lightning.fragment;

import android.app.Fragment;

import app.download.core.browser.data.store.SessionStore;

import javax.inject.Inject;

/**
 * The bookmark settings screen. BookmarkSettingsFragmentMembersInjector fills its fields.
 */
public class BookmarkSettingsFragment extends Fragment {

    @Inject public SessionStore sessionStore;
}
