/*
 * Settings screen for the compress folder and compress extension values kept in AppPreferences.
 * onCreate injects settings, re-parents the preference list under a toolbar, loads the compress
 * preference XML and binds both rows with the stored values as summaries. The extension row opens
 * a text dialog that saves on OK. The folder row launches a picker, and onActivityResult saves the
 * path it returns. Every save also updates the row's summary.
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

public class CatalogPreferenceFragmentCompress extends BaseSettingsActivity implements Preference.OnPreferenceClickListener {

    /**
     * Set in bindPreferences and reused by the dialog and the picker result to refresh summaries.
     * Null until onCreate has bound them.
     */
    private Preference extensionPref;
    private Preference folderPref;

    /**
     * Set by the inject call in onCreate before bindPreferences reads it.
     */
    @Inject public AppPreferences settings;

    private static final List<String> validFragments = new ArrayList<>(4);

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // True only for names held in validFragments.
        return validFragments.contains(fragmentName);
    }

    /**
     * Needs the XML loaded first, or findPreference finds nothing. The keys must match those in
     * onPreferenceClick.
     */
    private void bindPreferences() {

        extensionPref = findPreference("pref_auto_enable_folder_compress_extension");
        folderPref = findPreference("pref_auto_enable_folder_compress_folder");

        extensionPref.setOnPreferenceClickListener(this);
        folderPref.setOnPreferenceClickListener(this);

        folderPref.setSummary(settings.getCompressFolder());
        extensionPref.setSummary(settings.getCompressExtension());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String path = null;
        // Example: request 1 with RESULT_CODE_DIR_SELECTED takes the selected_dir extra as the
        // path. Request 42 with RESULT_OK converts the tree Uri through StoragePathUtils. Any
        // other outcome, such as a cancel, returns early and saves nothing. The RESULT_OK branch
        // does not look at the request code.
        if (requestCode == 1 && resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {
            path = intent.getStringExtra("selected_dir");
        } else if (resultCode == Activity.RESULT_OK) {
            Uri treeUri = intent.getData();
            path = StoragePathUtils.getPath(treeUri, this);
        } else {
            return;
        }

        // The same path goes to the summary and to settings, keeping them in step.
        folderPref.setSummary(path);
        settings.setCompressFolder(path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

	    // Must come before bindPreferences, which reads the injected settings.
	    BrowserApp.getAppComponent().inject(this);

	    getWindow().setBackgroundDrawable(new ColorDrawable(ThemeUtils.getBackgroundColor(this)));
	    ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
	    // The existing list layout is lifted out of the content root and nested inside the toolbar
	    // layout, which then becomes the root's only child.
	    LinearLayout content = (LinearLayout) root.getChildAt(0);
	    LinearLayout toolbarLayout = (LinearLayout) View.inflate(this, R.layout.toolbar_settings, null);

	    // Detaching first is required: a view with a parent cannot be added to another.
	    root.removeAllViews();
	    toolbarLayout.addView(content);
	    root.addView(toolbarLayout);

	    Toolbar toolbar = (Toolbar) toolbarLayout.findViewById(R.id.toolbar);
	    // The toolbar must be the support action bar before the up arrow is configured on it.
	    setSupportActionBar(toolbar);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_left);

        addPreferencesFromResource(R.xml.w_pref_catalog_compress);

        bindPreferences();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item finishes the screen and is reported as consumed.
        finish();
        return true;
    }

    private void showExtensionDialog() {

        // Pre-filled with the stored extension so OK without edits keeps it as is.
        final EditText editText = new EditText(this);
        editText.setText(settings.getCompressExtension());

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.pref_auto_enable_folderCompress_extension);
        dialog.setView(editText);
        dialog.setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saved verbatim; an empty entry is stored as an empty string.
                String entered = editText.getText().toString();
                settings.setCompressExtension(entered);
                extensionPref.setSummary(entered);
            }
        });
        // Cancel just dismisses; nothing is written.
        dialog.setNegativeButton(R.string.cancel_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returns false for keys other than the two bound ones.
        switch (preference.getKey()) {
            case "pref_auto_enable_folder_compress_extension":
                showExtensionDialog();
                return true;
            case "pref_auto_enable_folder_compress_folder":
                // System folder picker where available, otherwise the bundled chooser
                if (StoragePathUtils.isLollipopOrAbove()) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    // Code 42 is handled by the RESULT_OK branch of onActivityResult.
                    startActivityForResult(intent, 42);
                } else {
                    Intent chooserIntent = new Intent(this, DirectoryChooserActivity.class);
                    // Code 1 matches the chooser branch in onActivityResult. The config sets the
                    // name offered for a new folder.
                    chooserIntent.putExtra(DirectoryChooserActivity.EXTRA_CONFIG, DirectoryChooserConfig.builder().newDirectoryName("DirChooserSample").build());
                    startActivityForResult(chooserIntent, 1);
                }
                return true;
        }
        return false;
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The shared PermissionManager sees the result before the superclass.
		PermissionManager.getInstance().handlePermissionResult(permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
