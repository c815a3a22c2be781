package com.alrorio.hdownload.gui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.download.core.browser.helper.PreferenceHelper;
import app.download.core.browser.preference.AppPreferences;

import com.alrorio.hdownload.gui.activity.SettingsActivity;
import com.alrorio.hdownload.lightning.app.BrowserApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Opens the settings screens as the app does and clicks their rows as the list does. */
final class Screens {

    /** The settings the component hands out, which the receivers, scheduler and link screen read. */
    static AppPreferences settings() {
        PreferenceHelper helper = new PreferenceHelper();
        BrowserApp.getAppComponent().inject(helper);
        return helper.preferences;
    }

    /** SettingsActivity showing one header's fragment, as a header click opens it. */
    static ActivityController<SettingsActivity> open(Class<?> fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, fragment.getName());
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** The shown fragment of a settings activity. */
    static <T> T fragment(Activity activity, Class<T> type) {
        return type.cast(activity.getFragmentManager().getFragments().get(0));
    }

    /** The rows of a settings fragment. */
    static ListView list(Fragment fragment) {
        return fragment.getView().findViewById(android.R.id.list);
    }

    /** A tap on the row with this key. */
    static void click(ListView list, String key) {
        for (int i = 0; i < list.getCount(); i++) {
            if (key.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    /** The first view of this type in the latest dialog. */
    static <T extends View> T inDialog(Class<T> type) {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Presses a button (android.R.id.button1 OK, button2 Cancel) of the latest dialog. */
    static void press(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }
}
