package com.alrorio.hdownload.lightning.fragment;

import android.app.Fragment;

import app.download.core.browser.preference.AppPreferences;

import javax.inject.Inject;

/**
 * The privacy settings screen. PrivacySettingsFragmentMembersInjector fills its fields.
 */
public class PrivacySettingsFragment extends Fragment {

    @Inject public AppPreferences preferences;
}
