/*
 * Settings screen with one row, the other folder value in AppPreferences. onCreate injects
 * settings, places a toolbar above the preference list, loads the XML and binds the row with the
 * stored folder as its summary. Tapping it starts a folder picker, and onActivityResult saves the
 * returned path and updates the summary.
 */
package com.alrorio.hdownload.gui.fragment.catalog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import base.support.permission.PermissionManager;
import app.download.core.browser.preference.AppPreferences;
import base.browser.app.common.utils.ThemeUtils;
import app.download.util.StoragePathUtils;

import com.alrorio.hdownload.R;
import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;
import com.alrorio.hdownload.lightning.activity.BaseSettingsActivity;
import com.alrorio.hdownload.lightning.app.BrowserApp;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CatalogPreferenceFragmentOther extends BaseSettingsActivity implements Preference.OnPreferenceClickListener {

    /**
     * Set in bindPreferences so onActivityResult can refresh its summary. Null before onCreate
     * binds it.
     */
    private Preference folderPref;

    /**
     * Injected in onCreate before bindPreferences reads it.
     */
    @Inject public AppPreferences settings;

    private static final List<String> validFragments = new ArrayList<>(4);

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Accepts only names held in validFragments.
        return validFragments.contains(fragmentName);
    }

    /**
     * Must follow addPreferencesFromResource; the key must match the case in onPreferenceClick.
     */
    private void bindPreferences() {

        folderPref = findPreference("pref_auto_enable_folder_other_folder");

        folderPref.setOnPreferenceClickListener(this);

        folderPref.setSummary(settings.getOtherFolder());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String path = null;
        // Example: request 1 with RESULT_CODE_DIR_SELECTED uses the selected_dir extra. Request 42
        // with RESULT_OK maps the tree Uri to a path. A cancel returns with nothing saved. The
        // RESULT_OK test does not check the request code.
        if (requestCode == 1 && resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {
            path = intent.getStringExtra("selected_dir");
        } else if (resultCode == Activity.RESULT_OK) {
            Uri treeUri = intent.getData();
            path = StoragePathUtils.getPath(treeUri, this);
        } else {
            return;
        }

        // The summary shows exactly the path being stored.
        folderPref.setSummary(path);
        settings.setOtherFolder(path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

	    // Comes before bindPreferences, which reads settings.
	    BrowserApp.getAppComponent().inject(this);

	    getWindow().setBackgroundDrawable(new ColorDrawable(ThemeUtils.getBackgroundColor(this)));
	    ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
	    // The preference list is moved under the inflated toolbar layout so the toolbar appears
	    // above it.
	    LinearLayout content = (LinearLayout) root.getChildAt(0);
	    LinearLayout toolbarLayout = (LinearLayout) View.inflate(this, R.layout.toolbar_settings, null);

	    // The list must be detached before re-adding, since a view can have one parent only.
	    root.removeAllViews();
	    toolbarLayout.addView(content);
	    root.addView(toolbarLayout);

	    Toolbar toolbar = (Toolbar) toolbarLayout.findViewById(R.id.toolbar);
	    setSupportActionBar(toolbar);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_left);

        // The XML must be loaded before bindPreferences can look up its key.
        addPreferencesFromResource(R.xml.w_pref_catalog_other);
        bindPreferences();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item closes the screen and is consumed.
        finish();
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Only the folder key is handled; other keys return false.
        switch (preference.getKey()) {
            case "pref_auto_enable_folder_other_folder":
                // System folder picker where available, otherwise the bundled chooser
                if (StoragePathUtils.isLollipopOrAbove()) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    // Code 42 returns through the RESULT_OK branch of onActivityResult.
                    startActivityForResult(intent, 42);
                } else {
                    Intent chooserIntent = new Intent(this, DirectoryChooserActivity.class);
                    // Code 1 is paired with RESULT_CODE_DIR_SELECTED. The config sets the name the
                    // chooser suggests for a new folder.
                    chooserIntent.putExtra(DirectoryChooserActivity.EXTRA_CONFIG, DirectoryChooserConfig.builder().newDirectoryName("DirChooserSample").build());
                    startActivityForResult(chooserIntent, 1);
                }
                return true;
        }
        return false;
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Forwards the result to PermissionManager before the superclass.
		PermissionManager.getInstance().handlePermissionResult(permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
