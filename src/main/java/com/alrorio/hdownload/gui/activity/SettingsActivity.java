/*
 * Loads the header list from the settings_headers XML resource. When a header opens a fragment,
 * PreferenceActivity asks isValidFragment, and only class names in the fixed list are accepted.
 */
package com.alrorio.hdownload.gui.activity;

import android.preference.PreferenceActivity;

import com.alrorio.hdownload.R;
import com.alrorio.hdownload.gui.fragment.AutoPreferenceFragment;
import com.alrorio.hdownload.gui.fragment.CatalogPreferenceFragment;
import com.alrorio.hdownload.gui.fragment.GeneralPreferenceFragment;
import com.alrorio.hdownload.gui.fragment.PlanningPreferenceFragment;
import com.alrorio.hdownload.lightning.activity.BaseSettingsActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Hosts the four settings screens as headers: general, folders, planning and auto.
 */
public class SettingsActivity extends BaseSettingsActivity {

    /**
     * Holds full class names because isValidFragment receives the fragment name from a header or
     * intent. A header fragment missing from this list is refused, and opening it fails.
     */
    private static final List<String> validFragments = Arrays.asList(
            GeneralPreferenceFragment.class.getName(),
            CatalogPreferenceFragment.class.getName(),
            PlanningPreferenceFragment.class.getName(),
            AutoPreferenceFragment.class.getName());

    @Override
    public void onBuildHeaders(List<PreferenceActivity.Header> target) {
        loadHeadersFromResource(R.xml.settings_headers, target);
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Exact, case-sensitive match on the whole name; a null name is not contained and so is
        // refused.
        return validFragments.contains(fragmentName);
    }
}
