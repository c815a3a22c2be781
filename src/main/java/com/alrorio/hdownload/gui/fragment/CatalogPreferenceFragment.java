/*
 * Shows the download-folder settings screen. It has a general folder chosen through a picker, a
 * checkbox that switches folder choice to automatic, and seven per-category folder entries that
 * each start their own screen. initCatalogPreferences caches the preferences in fields, registers
 * this fragment as listener and fills every summary from settings. It runs in onCreate and again
 * in onResume, so summaries show current stored values when the user comes back from another
 * screen. The general folder goes out through startActivityForResult in onPreferenceClick and
 * comes back in onActivityResult, which stores the chosen path.
 */
package com.alrorio.hdownload.gui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrorio.hdownload.R;
import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentApplication;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentCompress;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentDocument;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentMusic;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentOther;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentPhoto;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentVideo;
import com.alrorio.hdownload.lightning.fragment.BasePreferenceFragment;
import app.download.util.StoragePathUtils;

public class CatalogPreferenceFragment extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Filled by initCatalogPreferences. onActivityResult and onPreferenceChange use
     * generalFolderPref, so they need that method to have run first.
     */
    private Preference generalFolderPref;
    private Preference compressFolderPref;

    private Preference videoFolderPref;
    private Preference musicFolderPref;
    private Preference programFolderPref;
    private Preference photoFolderPref;
    private Preference documentFolderPref;
    private Preference otherFolderPref;

    private void initCatalogPreferences() {
        CheckBoxPreference enableSpecifyFolder = (CheckBoxPreference) findPreference("pref_auto_enable_folder");
        generalFolderPref = findPreference("pref_general_folder");
        compressFolderPref = findPreference("pref_auto_enable_folderCompress");
        videoFolderPref = findPreference("pref_auto_enable_folderVideo");
        musicFolderPref = findPreference("pref_auto_enable_folderMusic");
        photoFolderPref = findPreference("pref_auto_enable_folderPhoto");
        documentFolderPref = findPreference("pref_auto_enable_folderDocument");
        programFolderPref = findPreference("pref_auto_enable_folderProgram");
        otherFolderPref = findPreference("pref_auto_enable_folderOther");

        generalFolderPref.setOnPreferenceClickListener(this);
        compressFolderPref.setOnPreferenceClickListener(this);
        videoFolderPref.setOnPreferenceClickListener(this);
        musicFolderPref.setOnPreferenceClickListener(this);
        programFolderPref.setOnPreferenceClickListener(this);
        photoFolderPref.setOnPreferenceClickListener(this);
        documentFolderPref.setOnPreferenceClickListener(this);
        otherFolderPref.setOnPreferenceClickListener(this);


        generalFolderPref.setSummary(settings.getGeneralFolder());

        compressFolderPref.setSummary(settings.getCompressFolder());
        videoFolderPref.setSummary(settings.getVideoFolder());
        musicFolderPref.setSummary(settings.getMusicFolder());
        // The program entry shows the application folder from settings.
        programFolderPref.setSummary(settings.getApplicationFolder());
        photoFolderPref.setSummary(settings.getPhotoFolder());
        documentFolderPref.setSummary(settings.getDocumentFolder());
        otherFolderPref.setSummary(settings.getOtherFolder());

        enableSpecifyFolder.setOnPreferenceChangeListener(this);


        // The general folder entry is enabled only while automatic folders are off. For example, a
        // stored true checks the box and greys out the general entry.
        boolean autoEnableFolder = settings.isAutoEnableFolder();
        generalFolderPref.setEnabled(!autoEnableFolder);
        enableSpecifyFolder.setChecked(autoEnableFolder);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String pathStorage;
        // Request code 1 is the one onPreferenceClick uses for DirectoryChooserActivity, whose
        // chosen path arrives as the "selected_dir" string extra.
        if ((requestCode == 1) && (resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED)) {
            pathStorage = data.getStringExtra("selected_dir");
        } else {
            // Every other result, including the tree picker's request code 42, must be RESULT_OK.
            // A cancelled picker returns here and leaves the stored folder unchanged.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // The tree picker returns a URI, which StoragePathUtils.getPath turns into a path
            // string.
            pathStorage = StoragePathUtils.getPath(data.getData(), getActivity());
        }
        // The summary and the stored setting are set from the same string, so the screen shows
        // what was saved.
        generalFolderPref.setSummary(pathStorage);
        settings.setGeneralFolder(pathStorage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.w_pref_catalog);

        initCatalogPreferences();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
        return view;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean enabled = false;
        if (newValue instanceof Boolean) {
            enabled = Boolean.TRUE.equals(newValue);
        }

        // Other keys return false, which rejects the change.
        switch (preference.getKey()) {
            case "pref_auto_enable_folder":
                settings.setAutoEnableFolder(enabled);
                // Keeps the general entry in step with the checkbox as initCatalogPreferences
                // does: checking it disables the entry, and unchecking it enables the entry.
                this.generalFolderPref.setEnabled(!enabled);
                return true;
        }
        return false;
    }


    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent;
        switch (preference.getKey()) {
            case "pref_general_folder":
                // Same picker choice as elsewhere: the document-tree picker with code 42 on API 21
                // and above, DirectoryChooserActivity with code 1 below. onActivityResult tells
                // the two apart by these codes.
                if (StoragePathUtils.isLollipopOrAbove()) {
                    startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 42);
                } else {
                    Intent dirIntent = new Intent(getActivity(), DirectoryChooserActivity.class);
                    dirIntent.putExtra(DirectoryChooserActivity.EXTRA_CONFIG, DirectoryChooserConfig.builder().newDirectoryName("DirChooserSample").build());
                    startActivityForResult(dirIntent, 1);
                }
                // Returns here, so the startActivity call after the switch is skipped for the
                // general folder.
                return true;
            case "pref_auto_enable_folderCompress":
                // Each category key starts the screen of its own class. The break then falls
                // through to the single startActivity below.
                intent = new Intent(getActivity(), CatalogPreferenceFragmentCompress.class);
                break;
            case "pref_auto_enable_folderVideo":
                intent = new Intent(getActivity(), CatalogPreferenceFragmentVideo.class);
                break;
            case "pref_auto_enable_folderMusic":
                intent = new Intent(getActivity(), CatalogPreferenceFragmentMusic.class);
                break;
            case "pref_auto_enable_folderPhoto":
                intent = new Intent(getActivity(), CatalogPreferenceFragmentPhoto.class);
                break;
            case "pref_auto_enable_folderProgram":
                intent = new Intent(getActivity(), CatalogPreferenceFragmentApplication.class);
                break;
            case "pref_auto_enable_folderDocument":
                intent = new Intent(getActivity(), CatalogPreferenceFragmentDocument.class);
                break;
            case "pref_auto_enable_folderOther":
                intent = new Intent(getActivity(), CatalogPreferenceFragmentOther.class);
                break;
            // An unknown key starts nothing and reports the click as not handled.
            default:
                return false;
        }
        startActivity(intent);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-running the whole init rereads every summary from settings. The set...Listener calls
        // replace the earlier listener, so each preference still calls this fragment once.
        initCatalogPreferences();
    }
}
