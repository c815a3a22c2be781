/*
 * Shows a settings screen of two automatic-behaviour checkboxes and keeps them in step with the
 * `settings` object from BasePreferenceFragment. onCreate inflates the preference XML first. Then
 * initAutoPreferences looks up the checkboxes, registers this fragment as their change listener
 * and loads the stored values into them. Later toggles come back through onPreferenceChange, which
 * writes them to settings. A click handler that opens a folder picker is also defined.
 */
package com.alrorio.hdownload.gui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.alrorio.hdownload.R;
import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;
import com.alrorio.hdownload.lightning.fragment.BasePreferenceFragment;
import app.download.util.StoragePathUtils;

public class AutoPreferenceFragment extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {



    private void initAutoPreferences() {
        // findPreference returns null when a key is not in the inflated XML, so these keys must
        // match w_pref_auto or the listener calls below throw.
        CheckBoxPreference pref_auto_start_service = (CheckBoxPreference) findPreference("pref_auto_start_service");
        CheckBoxPreference pref_auto_stop_low_battery = (CheckBoxPreference) findPreference("pref_auto_stop_low_battery");

        pref_auto_start_service.setOnPreferenceChangeListener(this);

        pref_auto_stop_low_battery.setOnPreferenceChangeListener(this);

        boolean auto_start_service = settings.isAutoStartService();
        boolean auto_stop_low_battery = settings.isAutoStopLowBattery();

        // setChecked changes the box without calling the change listener, so loading values does
        // not write them back to settings.
        pref_auto_start_service.setChecked(auto_start_service);
        pref_auto_stop_low_battery.setChecked(auto_stop_low_battery);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before initAutoPreferences, because findPreference only finds preferences
        // that are already inflated.
        addPreferencesFromResource(R.xml.w_pref_auto);
        initAutoPreferences();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Any value that is not a Boolean leaves enabled false, so the setting is written as off.
        boolean enabled = false;
        if (newValue instanceof Boolean) {
            enabled = Boolean.TRUE.equals(newValue);
        }
        // Any other key returns false, which rejects the change.
        switch (preference.getKey()) {
            case "pref_auto_start_service":
                settings.setAutoStartService(enabled);
                return true;
            case "pref_auto_stop_low_battery":
                settings.setAutoStopLowBattery(enabled);
                return true;
        }
        return false;
    }


    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent;
        int requestCode;

        // On API 21 and above this opens the system document-tree picker with request code 42. On
        // older versions it opens the library's DirectoryChooserActivity with request code 1,
        // configured to name a new folder "DirChooserSample".
        if (StoragePathUtils.isLollipopOrAbove()) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            requestCode = 42;
        } else {
            intent = new Intent(getActivity(), DirectoryChooserActivity.class);
            intent.putExtra(DirectoryChooserActivity.EXTRA_CONFIG, DirectoryChooserConfig.builder().newDirectoryName("DirChooserSample").build());
            requestCode = 1;
        }
        startActivityForResult(intent, requestCode);
        // Returns false even though a picker was started.
        return false;
    }

}
