/*
 * Settings screen for the document folder and document extension values held in AppPreferences.
 * onCreate injects settings, wraps the preference list under a toolbar, loads the document
 * preference XML and binds both rows, showing stored values as summaries. The extension row opens
 * an editable dialog that writes on OK. The folder row starts a picker whose result
 * onActivityResult turns into a path and stores. The summary is refreshed wherever a value is
 * written.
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

public class CatalogPreferenceFragmentDocument extends BaseSettingsActivity implements Preference.OnPreferenceClickListener {

    /**
     * Looked up once in bindPreferences and kept so later saves can update summaries. Null before
     * onCreate binds them.
     */
    private Preference extensionPref;
    private Preference folderPref;

    /**
     * Injected in onCreate; bindPreferences depends on it being set first.
     */
    @Inject public AppPreferences settings;

    private static final List<String> validFragments = new ArrayList<>(4);

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only names present in validFragments pass; all others return false.
        return validFragments.contains(fragmentName);
    }

    /**
     * Call only after addPreferencesFromResource, since findPreference needs the loaded XML. Keys
     * here pair with the cases in onPreferenceClick.
     */
    private void bindPreferences() {

        extensionPref = findPreference("pref_auto_enable_folder_document_extension");
        folderPref = findPreference("pref_auto_enable_folder_document_folder");

        extensionPref.setOnPreferenceClickListener(this);
        folderPref.setOnPreferenceClickListener(this);

        folderPref.setSummary(settings.getDocumentFolder());
        extensionPref.setSummary(settings.getDocumentExtension());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String path = null;
        // Example: request 1 plus RESULT_CODE_DIR_SELECTED gives the path in the selected_dir
        // extra. Request 42 plus RESULT_OK gives a tree Uri that StoragePathUtils maps to a path.
        // A cancel falls to the else and returns untouched. The second test ignores the request
        // code.
        if (requestCode == 1 && resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {
            path = intent.getStringExtra("selected_dir");
        } else if (resultCode == Activity.RESULT_OK) {
            Uri treeUri = intent.getData();
            path = StoragePathUtils.getPath(treeUri, this);
        } else {
            return;
        }

        // Summary and setting receive the same value.
        folderPref.setSummary(path);
        settings.setDocumentFolder(path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

	    // Runs before anything reads settings.
	    BrowserApp.getAppComponent().inject(this);

	    getWindow().setBackgroundDrawable(new ColorDrawable(ThemeUtils.getBackgroundColor(this)));
	    ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
	    // The preference list, the content root's first child, is moved under the inflated toolbar
	    // layout so the toolbar is drawn above it.
	    LinearLayout content = (LinearLayout) root.getChildAt(0);
	    LinearLayout toolbarLayout = (LinearLayout) View.inflate(this, R.layout.toolbar_settings, null);

	    // The list must leave root before being added elsewhere, or addView throws for a view that
	    // already has a parent.
	    root.removeAllViews();
	    toolbarLayout.addView(content);
	    root.addView(toolbarLayout);

	    Toolbar toolbar = (Toolbar) toolbarLayout.findViewById(R.id.toolbar);
	    // The toolbar is made the support action bar before the up arrow is configured on it.
	    setSupportActionBar(toolbar);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_left);

        addPreferencesFromResource(R.xml.w_pref_catalog_document);

        bindPreferences();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item closes the screen and the event is consumed.
        finish();
        return true;
    }

    private void showExtensionDialog() {

        final EditText editText = new EditText(this);
        editText.setText(settings.getDocumentExtension());

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.pref_auto_enable_folderCompress_extension);
        dialog.setView(editText);
        dialog.setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Written as typed, with no validation, then echoed as the summary.
                String entered = editText.getText().toString();
                settings.setDocumentExtension(entered);
                extensionPref.setSummary(entered);
            }
        });
        // Cancel leaves the stored extension alone.
        dialog.setNegativeButton(R.string.cancel_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Handled keys return true; anything else returns false.
        switch (preference.getKey()) {
            case "pref_auto_enable_folder_document_extension":
                showExtensionDialog();
                return true;
            case "pref_auto_enable_folder_document_folder":
                // System folder picker where available, otherwise the bundled chooser
                if (StoragePathUtils.isLollipopOrAbove()) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    // Result arrives in the RESULT_OK branch of onActivityResult.
                    startActivityForResult(intent, 42);
                } else {
                    Intent chooserIntent = new Intent(this, DirectoryChooserActivity.class);
                    // Code 1 pairs with RESULT_CODE_DIR_SELECTED in onActivityResult. The config
                    // names the folder the chooser suggests creating.
                    chooserIntent.putExtra(DirectoryChooserActivity.EXTRA_CONFIG, DirectoryChooserConfig.builder().newDirectoryName("DirChooserSample").build());
                    startActivityForResult(chooserIntent, 1);
                }
                return true;
        }
        return false;
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// PermissionManager handles the result before the superclass.
		PermissionManager.getInstance().handlePermissionResult(permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
