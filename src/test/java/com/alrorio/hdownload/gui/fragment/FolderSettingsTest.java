/*
 * Tests the folder settings screens, where a folder is chosen through the system document tree
 * picker. A picked tree on the primary external storage volume is stored as a plain path under the
 * external storage directory. A cancelled pick leaves the setting unchanged, and turning on auto
 * folders disables the general folder row. Each file type has its own screen, opened from a
 * catalog row, where its extension list and folder are set and read back through AppPreferences.
 */
package com.alrorio.hdownload.gui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceActivity;
import android.provider.DocumentsContract;
import android.widget.EditText;
import android.widget.ListView;

import app.download.core.browser.preference.AppPreferences;

import com.alrorio.hdownload.gui.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class FolderSettingsTest {

    /**
     * Builds a picker result from the external storage documents provider; "primary:" plus the id
     * names a folder on the primary volume, so "Saved" is a Saved folder at its root.
     */
    private static Intent tree(String documentId) {
        return new Intent().setData(DocumentsContract.buildTreeDocumentUri(
                "com.android.externalstorage.documents", "primary:" + documentId));
    }

    /**
     * The path the settings must store for that tree: for "Saved", the external storage directory
     * followed by /Saved.
     */
    private static String path(String documentId) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + documentId;
    }

    /** Picks a folder in the document tree picker that the screen starts, or cancels it. */
    private static void pick(Activity activity, String documentId) {
        // Takes the next activity started for a result, which must be the document tree picker. A
        // null id answers RESULT_CANCELED with no data; any other id answers RESULT_OK with the
        // tree.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, started.intent.getAction());
        shadowOf(activity).receiveResult(started.intent,
                documentId == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                documentId == null ? null : tree(documentId));
    }

    @Test
    public void generalFolderAndAutoFolderSwitch() {
        SettingsActivity activity = Screens.open(CatalogPreferenceFragment.class).get();
        CatalogPreferenceFragment fragment = Screens.fragment(activity, CatalogPreferenceFragment.class);
        ListView list = Screens.list(fragment);
        AppPreferences settings = Screens.settings();
        String before = settings.getGeneralFolder();

        Screens.click(list, "pref_general_folder");
        // Cancelling must leave the folder read before the click.
        pick(activity, null);
        assertEquals(before, settings.getGeneralFolder());
        Screens.click(list, "pref_general_folder");
        pick(activity, "Saved");
        assertEquals(path("Saved"), settings.getGeneralFolder());
        // The row summary must show the stored path too.
        assertEquals(path("Saved"), fragment.findPreference("pref_general_folder").getSummary());

        Screens.click(list, "pref_auto_enable_folder");
        assertTrue(settings.isAutoEnableFolder());
        // With auto folders on, the general folder row is disabled, and clicking it starts no
        // picker.
        assertFalse(fragment.findPreference("pref_general_folder").isEnabled());
        Screens.click(list, "pref_general_folder");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void eachTypeScreenStoresItsExtensionsAndFolder() {
        ActivityController<SettingsActivity> settingsScreen = Screens.open(CatalogPreferenceFragment.class);
        CatalogPreferenceFragment fragment = Screens.fragment(settingsScreen.get(), CatalogPreferenceFragment.class);
        AppPreferences settings = Screens.settings();
        // row on the folder screen, type in the row keys of its own screen; getters in that order
        String[][] types = {{"Program", "application"}, {"Compress", "compress"}, {"Document", "document"},
                {"Music", "music"}, {"Other", "other"}, {"Photo", "photo"}, {"Video", "video"}};
        // Both getter lists follow the order of types, so index i pairs a screen with its getters.
        // Other has no extension getter, and its null skips the extension step.
        List<Function<AppPreferences, String>> folders = Arrays.asList(AppPreferences::getApplicationFolder,
                AppPreferences::getCompressFolder, AppPreferences::getDocumentFolder, AppPreferences::getMusicFolder,
                AppPreferences::getOtherFolder, AppPreferences::getPhotoFolder, AppPreferences::getVideoFolder);
        List<Function<AppPreferences, String>> extensions = Arrays.asList(AppPreferences::getApplicationExtension,
                AppPreferences::getCompressExtension, AppPreferences::getDocumentExtension,
                AppPreferences::getMusicExtension, null, AppPreferences::getPhotoExtension,
                AppPreferences::getVideoExtension);
        for (int i = 0; i < types.length; i++) {
            // For i = 3, the catalog row is pref_auto_enable_folderMusic, and its own screen's
            // rows are pref_auto_enable_folder_music_extension and
            // pref_auto_enable_folder_music_folder.
            String key = "pref_auto_enable_folder_" + types[i][1];
            Screens.click(Screens.list(fragment), "pref_auto_enable_folder" + types[i][0]);
            Intent started = shadowOf(settingsScreen.get()).getNextStartedActivity();
            // The row click only records the intent, so its target screen is built from the
            // intent's component class.
            PreferenceActivity screen = (PreferenceActivity) Robolectric.buildActivity(classOf(started), started).setup().get();
            if (extensions.get(i) != null) {
                Screens.click(screen.getListView(), key + "_extension");
                // The text is the type word with an x in front, such as xmusic;
                // android.R.id.button1 is the dialog's positive button.
                Screens.inDialog(EditText.class).setText("x" + types[i][1]);
                Screens.press(android.R.id.button1);
                assertEquals("x" + types[i][1], extensions.get(i).apply(settings));
            }
            Screens.click(screen.getListView(), key + "_folder");
            // Picking the folder named by the type word must store, for music, the external
            // storage directory followed by /music.
            pick(screen, types[i][1]);
            assertEquals(path(types[i][1]), folders.get(i).apply(settings));

            // Back on the folder screen, the row shows the folder.
            settingsScreen.pause().resume();
            assertEquals(path(types[i][1]), fragment.findPreference("pref_auto_enable_folder" + types[i][0]).getSummary());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Loads the activity class named by the intent's component. A missing class becomes an
            // AssertionError, so the test fails with the cause attached.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
