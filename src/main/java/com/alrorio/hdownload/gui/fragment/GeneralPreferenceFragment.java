/*
 * Shows general settings: a language list, vibrate and Wi-Fi-only checkboxes, and seek bars for
 * download task and thread counts. initGeneralPreferences runs from onCreate after the XML is
 * inflated, registers this fragment as listener on all five preferences and loads the stored
 * values. onPreferenceChange turns each new value into a boolean or an int and writes it to the
 * setting chosen by the key. Picking a language can also apply the locale and restart
 * MainActivity.
 */
package com.alrorio.hdownload.gui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.alrorio.hdownload.R;
import com.alrorio.hdownload.gui.activity.MainActivity;
import com.alrorio.hdownload.lightning.fragment.BasePreferenceFragment;
import com.alrorio.hdownload.widgets.SeekBarPreference;
import app.util.AppUtils;

public class GeneralPreferenceFragment extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener {

    private ListPreference languageListPref;
    private SeekBarPreference taskCountPref;
    private SeekBarPreference threadCountPref;

    private int languageIndex;
    /**
     * Loaded in initGeneralPreferences and indexed by language index both there and in
     * onPreferenceChange, so every index used must lie inside this array.
     */
    private CharSequence[] countryNames;

    private int taskCount;
    private int threadCount;

    /**
     * init language list, checkboxes, thread, task
     */
    private void initGeneralPreferences() {
        languageListPref = (ListPreference) findPreference("pref_general_language_list");
        CheckBoxPreference vibrator = (CheckBoxPreference) findPreference("pref_general_vibrate");
        CheckBoxPreference onlyWifi = (CheckBoxPreference) findPreference("pref_general_only_wifi");
        taskCountPref = (SeekBarPreference) findPreference("pref_general_download_task");
        threadCountPref = (SeekBarPreference) findPreference("pref_genaral_download_thread");

        // set listener
        languageListPref.setOnPreferenceChangeListener(this);
        vibrator.setOnPreferenceChangeListener(this);
        onlyWifi.setOnPreferenceChangeListener(this);
        taskCountPref.setOnPreferenceChangeListener(this);
        threadCountPref.setOnPreferenceChangeListener(this);

        // init value
        languageIndex = settings.getLanguageIndex();
        countryNames = getResources().getStringArray(R.array.pref_general_country_list);
        // The summary is the array entry at the stored index; for example, index 2 shows the third
        // name.
        languageListPref.setSummary(countryNames[languageIndex]);

        taskCount = settings.getDownloadTaskCount();
        threadCount = settings.getDownloadThreadCount();

        boolean isVibrateable = settings.isVibrate();
        boolean isUseOnlyForWifi = settings.isOnlyWifi();

        vibrator.setChecked(isVibrateable);
        onlyWifi.setChecked(isUseOnlyForWifi);

        taskCountPref.setValue(taskCount);
        threadCountPref.setValue(threadCount);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.w_pref_genaral);

        initGeneralPreferences();

    }


    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // booleanValue stays false and intValue stays 1 when the value is not of the expected
        // type. A seek bar's Integer 4 gives 4 directly, while the list's String "3" is parsed to
        // 3; a non-numeric string would throw NumberFormatException.
        boolean booleanValue = false;
        int intValue = 1;
        if (newValue instanceof Boolean) {
            booleanValue = Boolean.TRUE.equals(newValue);
        } else {
            if (newValue instanceof Integer) {
                intValue = (Integer) newValue;
            } else {
                if (newValue instanceof String) {
                    intValue = Integer.parseInt(String.valueOf(newValue));
                }
            }
        }

        switch (preference.getKey()) {
            case "pref_general_language_list":
                //1. Update preference
                preference.setSummary(countryNames[intValue]);
                settings.setLanguageIndex(intValue);
                // 2. apply the locale and restart the main screen
                if (intValue < 12) {
                    AppUtils.applyLocale(getActivity(), intValue);
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                }
                return true;
            case "pref_general_download_task":
                settings.setDownloadTaskCount(intValue);
                return true;
            case "pref_genaral_download_thread":
                settings.setDownloadThreadCount(intValue);
                return true;
            case "pref_general_vibrate":
                settings.setVibrate(booleanValue);
                return true;
            case "pref_general_only_wifi":
                settings.setOnlyWifi(booleanValue);
                return true;
            case "pref_schedule_disable_notifi":
                settings.setDisableNotification(booleanValue);
                return true;
        }
        return false;
    }
}
