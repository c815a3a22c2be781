package com.alrorio.hdownload.lightning.fragment;

import android.app.Fragment;

import app.download.core.browser.preference.AppPreferences;

import javax.inject.Inject;

/**
 * The tabs screen. TabsFragmentMembersInjector fills its fields.
 */
public class TabsFragment extends Fragment {

    @Inject public AppPreferences preferences;
}
