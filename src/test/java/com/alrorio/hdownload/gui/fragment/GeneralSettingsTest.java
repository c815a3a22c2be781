/*
 * Drives two settings screens through their list rows and dialogs, then checks what AppPreferences
 * reads back. The general test also checks the summaries, the locale switch that restarts
 * MainActivity, and that a reopened screen shows the stored values.
 */
package com.alrorio.hdownload.gui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.CheckBoxPreference;
import android.widget.ListView;
import android.widget.SeekBar;

import app.download.core.browser.preference.AppPreferences;

import com.alrorio.hdownload.gui.activity.MainActivity;
import com.alrorio.hdownload.gui.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsTest {

    /**
     * Each block opens a preference by key, answers its dialog, and reads the result back through
     * AppPreferences, so screen and storage are checked together.
     */
    @Test
    public void generalScreenStoresWhatTheAppReads() {
        SettingsActivity activity = Screens.open(GeneralPreferenceFragment.class).get();
        GeneralPreferenceFragment fragment = Screens.fragment(activity, GeneralPreferenceFragment.class);
        ListView list = Screens.list(fragment);
        AppPreferences settings = Screens.settings();

        Screens.click(list, "pref_general_download_task");
        // The stored count is the slider position plus one, so progress 4 is stored as 5 and shown
        // as "5".
        Screens.inDialog(SeekBar.class).setProgress(4);
        Screens.press(android.R.id.button1);
        assertEquals(5, settings.getDownloadTaskCount());
        assertEquals("5", fragment.findPreference("pref_general_download_task").getSummary());

        Screens.click(list, "pref_genaral_download_thread");
        Screens.inDialog(SeekBar.class).setProgress(8);
        // button2 is the negative button, so cancelling keeps the earlier value of 4; the positive
        // press after it stores 8 + 1 = 9.
        Screens.press(android.R.id.button2);
        assertEquals(4, settings.getDownloadThreadCount());
        Screens.click(list, "pref_genaral_download_thread");
        Screens.inDialog(SeekBar.class).setProgress(8);
        Screens.press(android.R.id.button1);
        assertEquals(9, settings.getDownloadThreadCount());

        Screens.click(list, "pref_general_vibrate");
        Screens.click(list, "pref_general_only_wifi");
        // Both read true after one click each, so both boxes start unchecked.
        assertTrue(settings.isVibrate());
        assertTrue(settings.isOnlyWifi());

        Screens.click(list, "pref_general_language_list");
        // Position 2 in the language list becomes index 2. Idling the looper runs the posted work
        // that sets the "de" locale, starts MainActivity and finishes this screen.
        Screens.inDialog(ListView.class).performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(2, settings.getLanguageIndex());
        assertEquals("de", Locale.getDefault().getLanguage());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Opened again, the screen shows what is stored.
        fragment = Screens.fragment(Screens.open(GeneralPreferenceFragment.class).get(), GeneralPreferenceFragment.class);
        // A fresh screen takes its summaries from storage, not from the finished one.
        assertEquals("Deutsch", fragment.findPreference("pref_general_language_list").getSummary());
        assertEquals("9", fragment.findPreference("pref_genaral_download_thread").getSummary());
        assertTrue(((CheckBoxPreference) fragment.findPreference("pref_general_only_wifi")).isChecked());
    }

    @Test
    public void autoScreenStoresBootStartAndLowBatteryStop() {
        ListView list = Screens.list(Screens.fragment(Screens.open(AutoPreferenceFragment.class).get(), AutoPreferenceFragment.class));
        AppPreferences settings = Screens.settings();
        Screens.click(list, "pref_auto_start_service");
        Screens.click(list, "pref_auto_stop_low_battery");
        assertTrue(settings.isAutoStartService());
        assertTrue(settings.isAutoStopLowBattery());
        // A second click turns the box back off.
        Screens.click(list, "pref_auto_start_service");
        assertFalse(settings.isAutoStartService());
    }
}
