/*
 * Settings screen for the application folder and application extension values stored in
 * AppPreferences. onCreate injects settings, puts a toolbar above the preference list, loads the
 * preference XML and binds the two preferences with the stored values as summaries. Tapping the
 * extension row opens a text dialog that saves on OK. Tapping the folder row starts a folder
 * picker, and onActivityResult saves the returned path. Each save also refreshes the matching
 * summary.
 */
package com.alrorio.hdownload.gui.fragment.catalog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public class CatalogPreferenceFragmentApplication extends BaseSettingsActivity implements Preference.OnPreferenceClickListener {

    /**
     * Both preference fields are looked up in bindPreferences and kept so the dialog and the
     * picker result can refresh their summaries. They stay null until onCreate has called
     * bindPreferences.
     */
    private Preference extensionPref;
    private Preference folderPref;

    /**
     * Filled by the inject call in onCreate, which runs before bindPreferences first reads it.
     */
    @Inject public AppPreferences settings;

    private static final List<String> validFragments = new ArrayList<>(4);

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Accepts a fragment name only if validFragments holds it; any other name gets false.
        return validFragments.contains(fragmentName);
    }

    /**
     * Must run after addPreferencesFromResource, because findPreference only finds keys once the
     * XML is loaded. These keys must match the cases in onPreferenceClick.
     */
    private void bindPreferences() {

        extensionPref = findPreference("pref_auto_enable_folder_application_extension");
        folderPref = findPreference("pref_auto_enable_folder_application_folder");

        extensionPref.setOnPreferenceClickListener(this);
        folderPref.setOnPreferenceClickListener(this);

        folderPref.setSummary(settings.getApplicationFolder());
        extensionPref.setSummary(settings.getApplicationExtension());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String path = null;
        // Example: request 1 with RESULT_CODE_DIR_SELECTED reads a plain path from the
        // selected_dir extra. Request 42 with RESULT_OK turns the tree Uri into a path. A
        // cancelled pick matches neither branch and returns with nothing changed. The second
        // branch checks only the result code.
        if (requestCode == 1 && resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {
            path = intent.getStringExtra("selected_dir");
        } else if (resultCode == Activity.RESULT_OK) {
            Uri treeUri = intent.getData();
            path = StoragePathUtils.getPath(treeUri, this);
        } else {
            return;
        }

        // Summary and stored setting get the same path, so the screen shows what was saved.
        folderPref.setSummary(path);
        settings.setApplicationFolder(path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Injection follows super.onCreate and precedes bindPreferences, which reads settings.
        BrowserApp.getAppComponent().inject(this);

        getWindow().setBackgroundDrawable(new ColorDrawable(ThemeUtils.getBackgroundColor(this)));
	    ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
	    // The first child of the content view is moved under the inflated toolbar layout so the
	    // toolbar sits above the list.
	    LinearLayout content = (LinearLayout) root.getChildAt(0);
	    LinearLayout toolbarLayout = (LinearLayout) View.inflate(this, R.layout.toolbar_settings, null);

	    // The child is detached first because a view can have only one parent, and addView on an
	    // attached view throws.
	    root.removeAllViews();
	    toolbarLayout.addView(content);
	    root.addView(toolbarLayout);

	    Toolbar toolbar = (Toolbar) toolbarLayout.findViewById(R.id.toolbar);
	    setSupportActionBar(toolbar);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_left);

        // Loaded before bindPreferences so its findPreference calls can resolve.
        addPreferencesFromResource(R.xml.w_pref_catalog_application);

        bindPreferences();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, not just the up arrow, closes the screen; true marks it consumed.
        finish();
        return true;
    }

    private void showExtensionDialog() {

        final EditText editText = new EditText(this);
        editText.setText(settings.getApplicationExtension());

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.pref_auto_enable_folderCompress_extension);
        dialog.setView(editText);
        dialog.setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stored exactly as typed, with no trimming or checking, and shown as the new
                // summary.
                String entered = editText.getText().toString();
                settings.setApplicationExtension(entered);
                extensionPref.setSummary(entered);
            }
        });
        // Cancel only closes the dialog, leaving setting and summary unchanged.
        dialog.setNegativeButton(R.string.cancel_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returns true for the two bound keys and false for any other, leaving it to default
        // handling.
        switch (preference.getKey()) {
            case "pref_auto_enable_folder_application_extension":
                showExtensionDialog();
                return true;
            case "pref_auto_enable_folder_application_folder":
                // System folder picker where available, otherwise the bundled chooser
                if (StoragePathUtils.isLollipopOrAbove()) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    // Request 42 comes back through the RESULT_OK branch of onActivityResult.
                    startActivityForResult(intent, 42);
                } else {
                    Intent chooserIntent = new Intent(this, DirectoryChooserActivity.class);
                    // Request 1 is the code onActivityResult pairs with RESULT_CODE_DIR_SELECTED.
                    // newDirectoryName sets the name the chooser suggests for a new folder.
                    chooserIntent.putExtra(DirectoryChooserActivity.EXTRA_CONFIG, DirectoryChooserConfig.builder().newDirectoryName("DirChooserSample").build());
                    startActivityForResult(chooserIntent, 1);
                }
                return true;
        }
        return false;
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Passes the result to the shared PermissionManager before the superclass handling.
		PermissionManager.getInstance().handlePermissionResult(permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
