/*
 * Builds the main screen in onCreate. It injects settings, hands the stored language index to
 * AppUtils before the activity is created, and may start DownloadService with the resume action
 * when the launching intent requests the storage check. It then always starts the service with the
 * start action and links a two-page pager to a tab bar. onNewIntent repeats only the storage
 * check, and the options menu opens the add-link or settings screen.
 */
package com.alrorio.hdownload.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import app.download.core.browser.preference.AppPreferences;
import app.util.AppUtils;

import com.alrorio.hdownload.R;
import com.alrorio.hdownload.bussiness.DownloadService;
import com.alrorio.hdownload.gui.fragment.DownloadListFragment;
import com.alrorio.hdownload.gui.fragment.DownloadListFragment2;
import com.alrorio.hdownload.lightning.app.BrowserApp;

import javax.inject.Inject;

/**
 * The launcher screen: starts the download service and shows the queue and finished lists as two
 * tabs. Opened with the check.sdcard.permission action by DownloadService for a scheduled start.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Compared with the intent action in both onCreate and onNewIntent, so the sender must use
     * this exact string.
     */
    private static final String ACTION_CHECK_SDCARD_PERMISSION = "com.alrorio.hdownload.utils.constant.check.sdcard.permission";

    @Inject public AppPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before the next line, which reads settings; until injection the field is null.
        BrowserApp.getAppComponent().inject(this);
        // Runs before super.onCreate and setContentView, ahead of any layout inflation for this
        // screen.
        AppUtils.applyLocale(this, settings.getLanguageIndex());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A scheduled start restores the tasks before start.service would load them a second time.
        checkSdCardPermission(getIntent());
        startService(new Intent(this, DownloadService.class).setAction("com.alrorio.hdownload.utils.constant.start.service"));

        ViewPager pager = findViewById(R.id.main_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0, the queue tab, is DownloadListFragment2, and every other position is
                // DownloadListFragment. FragmentPagerAdapter calls getItem only when it holds no
                // fragment for that position, so each call returns a new one.
                return position == 0 ? new DownloadListFragment2() : new DownloadListFragment();
            }

            @Override
            public int getCount() {
                // Must agree with getItem and getPageTitle, which only tell position 0 apart from
                // the rest.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.main_tab_queue : R.string.main_tab_finish);
            }
        });
        ((TabLayout) findViewById(R.id.main_tabs)).setupWithViewPager(pager);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onCreate does not run for an intent delivered to an existing instance, so the check is
        // repeated here; getIntent still returns the first intent because setIntent is not called.
        checkSdCardPermission(intent);
    }

    /**
     * A scheduled start asks for the storage permission here, then lets the service restore the
     * tasks.
     */
    private void checkSdCardPermission(Intent intent) {
        // Only this action leads to the permission request and the resume start; any other action,
        // or none, does nothing here.
        if (ACTION_CHECK_SDCARD_PERMISSION.equals(intent.getAction())) {
            InforLinkActivity.requestStoragePermission(this);
            startService(new Intent(this, DownloadService.class).setAction("com.alrorio.hdownload.utils.constant.resume.planning"));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items are added in code rather than inflated, with the ids that onOptionsItemSelected
        // switches on.
        menu.add(Menu.NONE, R.id.menu_add_link, Menu.NONE, R.string.menu_add_link);
        menu.add(Menu.NONE, R.id.menu_settings, Menu.NONE, R.string.menu_settings);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add_link:
                startActivity(new Intent(this, InforLinkActivity.class));
                return true;
            case R.id.menu_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
        }
        // Any other item, such as home, goes to the default handling, which returns false when
        // nothing consumes it.
        return super.onOptionsItemSelected(item);
    }
}
