/*
 * Declares the entry points of the app's dependency graph: one accessor that returns the shared
 * DataManager, and one inject overload per type that receives fields from the graph.
 * AppComponentImpl implements it. BrowserApp builds a single instance in onCreate and exposes it
 * through getAppComponent, so a caller fetches the component and passes itself to the matching
 * overload. Java chooses the overload from the argument's static type at compile time, so an
 * object passed through a variable typed as a supertype reaches the supertype's overload.
 */
package com.alrorio.hdownload.lightning.app;

import app.download.core.browser.data.manager.DataManager;
import app.download.core.browser.download.DownloadHandler;
import app.download.core.browser.helper.PreferenceHelper;
import app.download.core.browser.history.HistoryRecord;
import app.download.core.browser.settings.BrowserSettings;
import app.download.core.browser.utils.NavigationHelper;
import app.download.core.browser.web.BrowserCacheManager;
import app.download.core.browser.web.BrowserCookieManager;
import app.download.core.browser.web.ProxyUtils;

import com.alrorio.hdownload.bussiness.receiver.AlarmReceiver;
import com.alrorio.hdownload.bussiness.receiver.MyBroadcastReceiver;
import com.alrorio.hdownload.bussiness.task.TaskScheduler;
import com.alrorio.hdownload.gui.activity.InforLinkActivity;
import com.alrorio.hdownload.gui.activity.MainActivity;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentApplication;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentCompress;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentDocument;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentMusic;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentOther;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentPhoto;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentVideo;
import com.alrorio.hdownload.lightning.activity.BrowserActivity;
import com.alrorio.hdownload.lightning.activity.ReadingActivity;
import com.alrorio.hdownload.lightning.activity.SessionActivity;
import com.alrorio.hdownload.lightning.activity.TabsActivity;
import com.alrorio.hdownload.lightning.activity.ThemedActivity;
import com.alrorio.hdownload.lightning.fragment.BasePreferenceFragment;
import com.alrorio.hdownload.lightning.fragment.BookmarkSettingsFragment;
import com.alrorio.hdownload.lightning.fragment.BookmarksFragment;
import com.alrorio.hdownload.lightning.fragment.PrivacySettingsFragment;
import com.alrorio.hdownload.lightning.fragment.TabsFragment;
import com.alrorio.hdownload.lightning.view.BrowserToolbar;
import com.alrorio.hdownload.lightning.view.InlineAutoCompleteTextView;
import com.alrorio.hdownload.lightning.view.OmniboxView;

/**
 * In AppComponentImpl, each inject overload fills fields of an object that something else already
 * created; none of them builds or returns an instance.
 */
public interface AppComponent {

    /**
     * AppComponentImpl backs this with a DoubleCheck provider, so repeated calls return the same
     * DataManager.
     */
    DataManager getDataManager();

    void inject(PreferenceHelper preferenceHelper);

    void inject(ProxyUtils proxyUtils);

    void inject(BrowserCookieManager cookieManager);

    void inject(BrowserCacheManager cacheManager);

    /**
     * Refills a BrowserSettings that was created elsewhere; the graph also builds its own through
     * BrowserSettingsFactory, which uses the same injector.
     */
    void inject(BrowserSettings configuration);

    void inject(HistoryRecord historyRecord);

    void inject(DownloadHandler downloadHandler);

    void inject(NavigationHelper navigationHelper);

    void inject(TaskScheduler scheduler);

    void inject(AlarmReceiver receiver);

    void inject(MyBroadcastReceiver receiver);

    /**
     * In AppComponentImpl, this overload, MainActivity and the seven catalog fragment overloads
     * each get only the shared AppPreferences.
     */
    void inject(InforLinkActivity activity);

    void inject(MainActivity activity);

    void inject(CatalogPreferenceFragmentApplication activity);

    void inject(CatalogPreferenceFragmentCompress activity);

    void inject(CatalogPreferenceFragmentDocument activity);

    void inject(CatalogPreferenceFragmentMusic activity);

    void inject(CatalogPreferenceFragmentOther activity);

    void inject(CatalogPreferenceFragmentPhoto activity);

    void inject(CatalogPreferenceFragmentVideo activity);

    /**
     * BrowserActivity gets preferences, session store, settings and the shared navigation helper.
     */
    void inject(BrowserActivity activity);

    void inject(ReadingActivity activity);

    void inject(TabsActivity activity);

    void inject(ThemedActivity activity);

    void inject(SessionActivity activity);

    /**
     * BrowserApp calls this on itself right after building the component; it sets only the session
     * store field.
     */
    void inject(BrowserApp app);

    void inject(BookmarkSettingsFragment fragment);

    void inject(BookmarksFragment fragment);

    void inject(PrivacySettingsFragment fragment);

    void inject(TabsFragment fragment);

    void inject(BasePreferenceFragment fragment);

    /**
     * These view overloads give InlineAutoCompleteTextView the bookmark manager, OmniboxView
     * preferences, settings and navigation, and BrowserToolbar navigation plus the connectivity
     * monitor.
     */
    void inject(InlineAutoCompleteTextView view);

    void inject(OmniboxView view);

    void inject(BrowserToolbar view);
}
