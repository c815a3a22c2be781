/*
 * Application subclass that builds the app-wide AppComponent in onCreate and keeps it, along with
 * the application context, in statics for the rest of the app. onCreate then injects the app's own
 * session store. It hands off a task that reads saved sessions or, when there are none and the
 * store is empty, imports them, and then saves the result. It also registers a hook that runs
 * FrameworkCleanup each time an activity is destroyed. Separately, the app keeps an in-memory list
 * of DownloadItem entries that addItem fills from LinkFetcher results.
 */
package com.alrorio.hdownload.lightning.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.download.core.browser.data.DownloadItem;
import app.download.core.browser.data.Session;
import app.download.core.browser.data.store.SessionImporter;
import app.download.core.browser.data.store.SessionStore;
import app.download.core.browser.data.store.reader.SessionReader;
import app.download.core.browser.utils.FrameworkCleanup;
import app.download.core.browser.utils.NullChecks;
import app.database.TaskDatabase;
import app.download.info.LinkFetcher;
import app.download.info.LinkInfo;
import app.download.util.LogUtils;

import b.a.a.r;

import com.crashlytics.android.Crashlytics;
import com.alrorio.hdownload.lightning.activity.AddItemCallback;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BrowserApp extends android.support.multidex.MultiDexApplication {

    private static final String TAG = BrowserApp.class.getSimpleName();
    /**
     * Single-thread executor for background work.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Set once in onCreate; a getAppComponent call made earlier hands null to
     * NullChecks.checkNonNull.
     */
    private static AppComponent appComponent;
    /**
     * Also set in onCreate, so getAppContext returns null before then.
     */
    private static Context appContext;

    /**
     * Copy text into the user's clipboard.
     *
     * @param context A context for accessing system services
     * @param text    The text to copy
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboardManager =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("URL", text));
    }

    public static AppComponent getAppComponent() {
        NullChecks.checkNonNull(appComponent);
        return appComponent;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Executor getExecutor() {
        return executor;
    }

    public static boolean isSupported() {
        return true;
    }

    /**
     * Package-private so BrowserAppMembersInjector can assign it; the session task in onCreate
     * reads it, so inject(this) must run first.
     */
    SessionStore sessionStore;

    private TaskDatabase historyDatabase = null;

    /**
     * getItems returns this same list rather than a copy, so callers see and can change its
     * contents directly.
     */
    private ArrayList<DownloadItem> items = new ArrayList<>();

    public ArrayList<DownloadItem> getItems() {
        return items;
    }

    /**
     * Returns at once if an existing item's URL equals the referer. Otherwise it fetches link info
     * for url and adds one item from the result. listener.onFinished is called after a successful
     * add and on onError, but not when the result is rejected or found to be a duplicate.
     */
    public void addItem(String referer, String url, final AddItemCallback listener) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUrl().equals(referer)) return;
        }
        LinkInfo.Callback callback = new LinkInfo.Callback() {
            @Override
            public void onLinkInfo(LinkInfo info) {
                // Rejection covers three cases: no info, info without a URL, or
                // getSupportMultiParts() equal to 5.
                if (info == null || info.getUrl() == null || info.getSupportMultiParts() == 5) {
                    LogUtils.logDebug(TAG, "addItem error");
                } else {
                    for (int i = 0; i < items.size(); i++) {
                        // This duplicate check ignores case, unlike the referer check, so "A.zip"
                        // and "a.zip" count as one URL; any stored item with a null URL also stops
                        // the add.
                        if (items.get(i).getUrl() == null || items.get(i).getUrl().equalsIgnoreCase(info.getUrl()))
                            return;
                    }
                    // The new item gets an empty first argument, the fetched URL and file name,
                    // the content length as decimal text (4096 becomes "4096") and 0 as its last
                    // argument.
                    DownloadItem itemNew = new DownloadItem("", info.getUrl(), info.getFileName(), String.valueOf(info.getContentLength()), 0);
                    items.add(itemNew);

                    LogUtils.logDebug(TAG, "addItem success");
                    listener.onFinished();
                }
            }

            @Override
            public void onError(String errorMsg) {
                listener.onFinished();
                LogUtils.logDebug(TAG, "addItem fail");
            }
        };


        // Passed to LinkFetcher together with the referer and url for the lookup.
        final String DESKTOP_USER_AGENT = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36";

        // Any add happens inside the callback above, not in this method after start.
        new LinkFetcher(referer, url, DESKTOP_USER_AGENT, callback).start();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public TaskDatabase getHistoryDatabase() {
        // Created on the first call and reused by every later call.
        if (historyDatabase == null) {
            historyDatabase = new TaskDatabase(getApplicationContext());
        }

        return historyDatabase;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        appContext = getApplicationContext();

        // The module wraps this app, so every provider in the graph derives from this instance;
        // this must come before inject(this) and before any caller of getAppComponent.
        appComponent = AppComponentImpl.builder()
                .setAppModule(new AppModule(this))
                .build();

        // Sets sessionStore, which the background task below reads.
        appComponent.inject(this);

        // Fills the session store on a worker thread.
        r.e().execute(new Runnable() {
            @Override
            public void run() {
                List<Session> sessions = SessionReader.readSessions(BrowserApp.this);
                // Sessions from SessionReader take priority; the fallback below runs only when
                // that list is empty.
                if (sessions.isEmpty()) {
                    // The importer only runs while the store is still empty.
                    if (sessionStore.count() != 0) {
                        return;
                    }

                    sessions = SessionImporter.importSessions(BrowserApp.this);
                }

                // The read or imported list goes to saveSessions either way.
                b.a.a.a_2 sessionTask = sessionStore.saveSessions(sessions);
                sessionTask.d(r.b());
                sessionTask.a();
            }
        });
        // FrameworkCleanup.cleanUp receives each destroyed activity together with this app.
        registerActivityLifecycleCallbacks(new FrameworkCleanup.LifecycleAdapter() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                LogUtils.logDebug(TAG, "Cleaning up after the Android framework");
                FrameworkCleanup.cleanUp(activity, BrowserApp.this);
            }
        });
    }
}
