/*
 * Runs a settings screen with two entries for photos, a target folder and an extension string,
 * both read from and written back to AppPreferences. onCreate injects the preferences, puts the
 * preference list under a toolbar, loads the XML and binds both entries. A click then opens either
 * a folder picker, whose answer arrives in onActivityResult, or an edit dialog, and each save
 * updates the stored value and the entry's summary together.
 */
package com.alrorio.hdownload.gui.fragment.catalog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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

public class CatalogPreferenceFragmentPhoto extends BaseSettingsActivity implements Preference.OnPreferenceClickListener {
	private static final List<String> validFragments = new ArrayList<>(4);
	/**
	 * Its summary shows the stored photo folder; set in bindPreferences and refreshed by
	 * onActivityResult.
	 */
	private Preference folderPreference;
	/**
	 * Its summary shows the stored photo extension; refreshed when the dialog's OK is pressed.
	 */
	private Preference extensionPreference;
	/**
	 * Assigned by injection in onCreate, which has to happen before bindPreferences reads it.
	 */
	public AppPreferences preferences;

	/**
	 * Looks both entries up by key in the hierarchy loaded from the XML, so it must run after
	 * addPreferencesFromResource; findPreference gives null for a key that XML lacks. Registers
	 * this activity as click listener for both and shows the stored values as summaries.
	 */
	private void bindPreferences() {
		extensionPreference = findPreference("pref_auto_enable_folder_photo_extension");
		folderPreference = findPreference("pref_auto_enable_folder_photo_folder");
		extensionPreference.setOnPreferenceClickListener(this);
		folderPreference.setOnPreferenceClickListener(this);
		folderPreference.setSummary(preferences.getPhotoFolder());
		extensionPreference.setSummary(preferences.getPhotoExtension());
	}

	/**
	 * Prefills a text field with the stored extension. OK saves the text exactly as typed, an
	 * empty string included, and copies it into the summary; Cancel changes neither.
	 */
	private void showExtensionDialog() {
		final EditText editView = new EditText(this);
		editView.setText(preferences.getPhotoExtension());
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.pref_auto_enable_folderCompress_extension);
		builder.setView(editView);
		builder.setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String extension = editView.getText().toString();
				preferences.setPhotoExtension(extension);
				extensionPreference.setSummary(extension);
			}
		});
		builder.setNegativeButton(R.string.cancel_label, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	@Override
	protected boolean isValidFragment(String fragmentName) {
		return validFragments.contains(fragmentName);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String path;
		// Request 1 comes from DirectoryChooserActivity; otherwise the result carries a document tree Uri
		if (requestCode == 1 && resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {
			// The directory chooser's answer is read as a plain path string from its extra, with
			// no Uri conversion.
			path = data.getStringExtra("selected_dir");
		} else if (resultCode == Activity.RESULT_OK) {
			// Any request returning it, including 42 from the tree picker, is read as a Uri.
			path = StoragePathUtils.getPath(data.getData(), this);
		} else {
			// Any other result code, such as a cancelled picker, leaves the summary and stored
			// folder untouched.
			return;
		}

		// Summary and stored folder receive the same path, so the screen matches what was saved.
		folderPreference.setSummary(path);
		preferences.setPhotoFolder(path);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must precede bindPreferences, which reads the preferences field.
		BrowserApp.getAppComponent().inject(this);
		getWindow().setBackgroundDrawable(new ColorDrawable(ThemeUtils.getBackgroundColor(this)));
		// Moves the content frame's existing first child, cast to a LinearLayout, into the
		// inflated toolbar layout so the toolbar sits above it. removeAllViews must come first
		// because a view that still has a parent cannot be added to another.
		ViewGroup contentView = (ViewGroup) this.findViewById(android.R.id.content);
		LinearLayout content = (LinearLayout) contentView.getChildAt(0);
		LinearLayout toolbarLayout = (LinearLayout) View.inflate(this, R.layout.toolbar_settings, null);
		contentView.removeAllViews();
		toolbarLayout.addView(content);
		contentView.addView(toolbarLayout);
		Toolbar toolbar = (Toolbar) toolbarLayout.findViewById(R.id.toolbar);
		this.setSupportActionBar(toolbar);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_left);

		addPreferencesFromResource(R.xml.w_pref_catalog_photo);
		bindPreferences();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, not only the up arrow, closes this screen.
		finish();
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The request codes chosen here are what onActivityResult tells apart: 42 for the system
		// tree picker on Lollipop and later, 1 for DirectoryChooserActivity before that. Handled
		// keys return true to consume the click; any other key returns false.
		switch (preference.getKey()) {
			case "pref_auto_enable_folder_photo_folder":
				if (StoragePathUtils.isLollipopOrAbove()) {
					Intent treeIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
					this.startActivityForResult(treeIntent, 42);
				} else {
					Intent intent = new Intent(this, DirectoryChooserActivity.class);
					intent.putExtra(DirectoryChooserActivity.EXTRA_CONFIG, DirectoryChooserConfig.builder().newDirectoryName("DirChooserSample").build());
					this.startActivityForResult(intent, 1);
				}
				return true;
			case "pref_auto_enable_folder_photo_extension":
				showExtensionDialog();
				return true;
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionManager.getInstance().handlePermissionResult(permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

}
