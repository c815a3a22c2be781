/*
 * Builds the concrete dependency graph behind AppComponent from one AppModule. Builder collects
 * the module, and build checks it and calls the private constructor, which runs initialize once to
 * create every provider and members injector and store them in fields. Providers wrapped in
 * DoubleCheck hand out one instance per component. As a result, the preferences, session store,
 * the object from HttpClientFactory, navigation helper, bookmark manager, connectivity monitor and
 * data manager are shared by every injector that takes them. Each inject overload then only
 * forwards its argument to the matching injector; nothing is rebuilt after construction.
 */
package com.alrorio.hdownload.lightning.app;

import android.app.Application;
import android.content.Context;

import app.download.core.browser.bookmark.BookmarkManager;
import app.download.core.browser.bookmark.BookmarkManagerFactory;
import app.download.core.browser.data.manager.DataManager;
import app.download.core.browser.data.manager.DataManagerFactory;
import app.download.core.browser.data.store.SessionStore;
import app.download.core.browser.download.DownloadHandler;
import app.download.core.browser.download.DownloadHandlerMembersInjector;
import app.download.core.browser.helper.PreferenceHelper;
import app.download.core.browser.helper.PreferenceHelperMembersInjector;
import app.download.core.browser.history.HistoryRecord;
import app.download.core.browser.history.HistoryRecordMembersInjector;
import app.download.core.browser.preference.AppPreferences;
import app.download.core.browser.preference.PreferenceManagerFactory;
import app.download.core.browser.settings.BrowserSettings;
import app.download.core.browser.settings.BrowserSettingsFactory;
import app.download.core.browser.settings.BrowserSettingsMembersInjector;
import app.download.core.browser.utils.ConnectivityMonitor;
import app.download.core.browser.utils.ConnectivityMonitorFactory;
import app.download.core.browser.utils.NavigationHelper;
import app.download.core.browser.utils.NavigationHelperFactory;
import app.download.core.browser.utils.NavigationHelperMembersInjector;
import app.download.core.browser.web.BrowserCacheManager;
import app.download.core.browser.web.BrowserCacheManagerMembersInjector;
import app.download.core.browser.web.BrowserCookieManager;
import app.download.core.browser.web.BrowserCookieManagerMembersInjector;
import app.download.core.browser.web.ProxyUtils;
import app.download.core.browser.web.ProxyUtilsMembersInjector;

import com.alrorio.hdownload.bussiness.receiver.AlarmReceiver;
import com.alrorio.hdownload.bussiness.receiver.AlarmReceiver_MembersInjector;
import com.alrorio.hdownload.bussiness.receiver.MyBroadcastReceiver;
import com.alrorio.hdownload.bussiness.receiver.MyBroadcastReceiver_MembersInjector;
import com.alrorio.hdownload.bussiness.task.TaskScheduler;
import com.alrorio.hdownload.bussiness.task.TaskSchedulerMembersInjector;
import com.alrorio.hdownload.gui.activity.InforLinkActivity;
import com.alrorio.hdownload.gui.activity.InforLinkActivity_MembersInjector;
import com.alrorio.hdownload.gui.activity.MainActivity;
import com.alrorio.hdownload.gui.activity.MainActivityMembersInjector;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentApplication;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentApplicationInjector;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentCompress;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentCompressInjector;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentDocument;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentDocumentInjector;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentMusic;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentMusicInjector;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentOther;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentOtherInjector;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentPhoto;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentPhotoInjector;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentVideo;
import com.alrorio.hdownload.gui.fragment.catalog.CatalogPreferenceFragmentVideoInjector;
import com.alrorio.hdownload.lightning.activity.BrowserActivity;
import com.alrorio.hdownload.lightning.activity.BrowserActivityMembersInjector;
import com.alrorio.hdownload.lightning.activity.ReadingActivity;
import com.alrorio.hdownload.lightning.activity.ReadingActivityMembersInjector;
import com.alrorio.hdownload.lightning.activity.SessionActivity;
import com.alrorio.hdownload.lightning.activity.SessionActivityMembersInjector;
import com.alrorio.hdownload.lightning.activity.TabsActivity;
import com.alrorio.hdownload.lightning.activity.TabsActivityMembersInjector;
import com.alrorio.hdownload.lightning.activity.ThemedActivity;
import com.alrorio.hdownload.lightning.activity.ThemedActivityMembersInjector;
import com.alrorio.hdownload.lightning.fragment.BasePreferenceFragment;
import com.alrorio.hdownload.lightning.fragment.BasePreferenceFragmentMembersInjector;
import com.alrorio.hdownload.lightning.fragment.BookmarkSettingsFragment;
import com.alrorio.hdownload.lightning.fragment.BookmarkSettingsFragmentMembersInjector;
import com.alrorio.hdownload.lightning.fragment.BookmarksFragment;
import com.alrorio.hdownload.lightning.fragment.BookmarksFragmentMembersInjector;
import com.alrorio.hdownload.lightning.fragment.PrivacySettingsFragment;
import com.alrorio.hdownload.lightning.fragment.PrivacySettingsFragmentMembersInjector;
import com.alrorio.hdownload.lightning.fragment.TabsFragment;
import com.alrorio.hdownload.lightning.fragment.TabsFragmentMembersInjector;
import com.alrorio.hdownload.lightning.view.BrowserToolbar;
import com.alrorio.hdownload.lightning.view.BrowserToolbarMembersInjector;
import com.alrorio.hdownload.lightning.view.InlineAutoCompleteTextView;
import com.alrorio.hdownload.lightning.view.InlineAutoCompleteTextViewMembersInjector;
import com.alrorio.hdownload.lightning.view.OmniboxView;
import com.alrorio.hdownload.lightning.view.OmniboxViewMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the providers and members injectors of the app from an {@link AppModule}.
 */
public final class AppComponentImpl implements AppComponent {
  /**
   * Not cached: each get asks AppModule for the application context again.
   */
  private Provider<Context> appContextProvider;

  /**
   * Built from appContextProvider, so it must be assigned after that field.
   */
  private Provider<AppPreferences> preferenceManagerProvider;

  /**
   * One SessionDatabase per component; without DoubleCheck each get would open a new one through
   * AppModule.createDataSource.
   */
  private Provider<SessionStore> dataSourceProvider;

  /**
   * inject(BrowserSettings) uses it directly, and BrowserSettingsFactory uses it too.
   */
  private MembersInjector<BrowserSettings> settingsMembersInjector;

  /**
   * Built from settingsMembersInjector and not wrapped in DoubleCheck, so whether separate gets
   * share a BrowserSettings is decided by BrowserSettingsFactory.
   */
  private Provider<BrowserSettings> settingsFactoryProvider;

  /**
   * Holds the object from AppModule.createHttpClient; it is cached, so every get after the first
   * returns that same object.
   */
  private Provider<g.a.a.c.a_2> httpClientProvider;

  private MembersInjector<NavigationHelper> navigationMembersInjector;

  /**
   * Cached NavigationHelper built through navigationMembersInjector; the BrowserActivity,
   * OmniboxView and BrowserToolbar injectors all receive this same provider.
   */
  private Provider<NavigationHelper> navigationFactoryProvider;

  private MembersInjector<BrowserActivity> browserActivityMembersInjector;

  private MembersInjector<AlarmReceiver> alarmReceiverMembersInjector;

  /**
   * Returns the BrowserApp held by AppModule on every get; it needs no cache because the module
   * always returns the same object.
   */
  private Provider<Application> applicationProvider;

  /**
   * One BookmarkManager built from the application, shared by BookmarksFragment and
   * InlineAutoCompleteTextView.
   */
  private Provider<BookmarkManager> bookmarkManagerProvider;

  private MembersInjector<BookmarksFragment> bookmarksFragmentMembersInjector;

  private MembersInjector<BookmarkSettingsFragment> bookmarkSettingsMembersInjector;

  private MembersInjector<TabsFragment> tabsFragmentMembersInjector;

  private MembersInjector<OmniboxView> omniboxViewMembersInjector;

  private MembersInjector<InforLinkActivity> inforLinkActivityMembersInjector;

  private MembersInjector<ThemedActivity> activityMembersInjector;

  private MembersInjector<BasePreferenceFragment> fragmentMembersInjector;

  private MembersInjector<BrowserApp> browserAppMembersInjector;

  private MembersInjector<ReadingActivity> readingActivityMembersInjector;

  /**
   * One ConnectivityMonitor built from the application and preferences; in this class only the
   * toolbar injector takes it.
   */
  private Provider<ConnectivityMonitor> connectivityProvider;

  private MembersInjector<BrowserToolbar> toolbarMembersInjector;

  private MembersInjector<SessionActivity> sessionActivityMembersInjector;

  private MembersInjector<HistoryRecord> historyMembersInjector;

  private MembersInjector<PrivacySettingsFragment> privacySettingsMembersInjector;

  private MembersInjector<BrowserCacheManager> cacheMembersInjector;

  private MembersInjector<BrowserCookieManager> cookieMembersInjector;

  private MembersInjector<ProxyUtils> proxyMembersInjector;

  private MembersInjector<PreferenceHelper> preferenceMembersInjector;

  private MembersInjector<TabsActivity> tabMembersInjector;

  private MembersInjector<DownloadHandler> downloadMembersInjector;

  private MembersInjector<InlineAutoCompleteTextView> viewMembersInjector;

  /**
   * Cached, so getDataManager returns the same DataManager on every call.
   */
  private Provider<DataManager> dataManagerProvider;

  private MembersInjector<TaskScheduler> taskMembersInjector;

  private MembersInjector<MyBroadcastReceiver> receiverMembersInjector;

  private MembersInjector<CatalogPreferenceFragmentApplication>
      applicationFragmentMembersInjector;

  private MembersInjector<CatalogPreferenceFragmentPhoto> photoFragmentMembersInjector;

  private MembersInjector<CatalogPreferenceFragmentMusic> musicFragmentMembersInjector;

  private MembersInjector<CatalogPreferenceFragmentDocument> documentFragmentMembersInjector;

  private MembersInjector<CatalogPreferenceFragmentCompress> compressFragmentMembersInjector;

  private MembersInjector<CatalogPreferenceFragmentVideo> videoFragmentMembersInjector;

  private MembersInjector<CatalogPreferenceFragmentOther> otherFragmentMembersInjector;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  /**
   * Private so instances come only from Builder.build, which has already checked that the module
   * is set.
   */
  private AppComponentImpl(Builder builder) {
    initialize(builder);
  }

  /**
   * Usage is builder(), then setAppModule, then build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs once per component. Each create call captures the provider objects passed to it at that
   * moment. So a provider field must be assigned before any line that passes it; moving a line
   * above one of its inputs would hand null to that factory. Example: navigationMembersInjector
   * needs preferenceManagerProvider and httpClientProvider, and both are set on earlier lines.
   */
  private void initialize(final Builder builder) {

    // Starts the chain; the preferences provider below reads this one.
    this.appContextProvider = ContextFactory.create(builder.appModule);

    // One AppPreferences per component. Nearly every injector below shares it, so this line has
    // to stay near the top.
    this.preferenceManagerProvider =
        DoubleCheck.provider(PreferenceManagerFactory.create(appContextProvider));

    // DoubleCheck makes the first get create the SessionDatabase and every later get return it.
    this.dataSourceProvider = DoubleCheck.provider(DataSourceFactory.create(builder.appModule));

    this.settingsMembersInjector =
        BrowserSettingsMembersInjector.create(dataSourceProvider, preferenceManagerProvider);

    // The settings factory reuses the injector that inject(BrowserSettings) uses, so settings
    // built by the graph and settings passed in from outside get the same session store and
    // preferences.
    this.settingsFactoryProvider = BrowserSettingsFactory.create(settingsMembersInjector);

    // The single HTTP client; it must be set before navigationMembersInjector, which takes it.
    this.httpClientProvider = DoubleCheck.provider(HttpClientFactory.create(builder.appModule));

    this.navigationMembersInjector =
        NavigationHelperMembersInjector.create(preferenceManagerProvider, httpClientProvider);

    // Wrapped so the first get builds one NavigationHelper and every injector that takes it shares
    // that instance.
    this.navigationFactoryProvider =
        DoubleCheck.provider(NavigationHelperFactory.create(navigationMembersInjector));

    // Takes four providers, including the settings and navigation providers, so it must follow
    // both.
    this.browserActivityMembersInjector =
        BrowserActivityMembersInjector.create(
            preferenceManagerProvider,
            dataSourceProvider,
            settingsFactoryProvider,
            navigationFactoryProvider);

    this.alarmReceiverMembersInjector =
        AlarmReceiver_MembersInjector.create(preferenceManagerProvider);

    // Unlike appContextProvider, this yields the Application object itself. The bookmark,
    // connectivity, cache, cookie, proxy, tabs, download and data manager wiring below all take
    // this provider.
    this.applicationProvider = ApplicationFactory.create(builder.appModule);

    this.bookmarkManagerProvider =
        DoubleCheck.provider(BookmarkManagerFactory.create(applicationProvider));

    // Four inputs: session store, settings, preferences and the shared bookmark manager.
    this.bookmarksFragmentMembersInjector =
        BookmarksFragmentMembersInjector.create(
            dataSourceProvider,
            settingsFactoryProvider,
            preferenceManagerProvider,
            bookmarkManagerProvider);

    this.bookmarkSettingsMembersInjector =
        BookmarkSettingsFragmentMembersInjector.create(dataSourceProvider);

    this.tabsFragmentMembersInjector = TabsFragmentMembersInjector.create(preferenceManagerProvider);

    // Receives the same navigationFactoryProvider as BrowserActivity and the toolbar, so all three
    // share one NavigationHelper.
    this.omniboxViewMembersInjector =
        OmniboxViewMembersInjector.create(
            preferenceManagerProvider,
            settingsFactoryProvider,
            navigationFactoryProvider);

    this.inforLinkActivityMembersInjector =
        InforLinkActivity_MembersInjector.create(preferenceManagerProvider);

    this.activityMembersInjector = ThemedActivityMembersInjector.create(preferenceManagerProvider);

    this.fragmentMembersInjector =
        BasePreferenceFragmentMembersInjector.create(preferenceManagerProvider);

    // The injector BrowserApp runs on itself; it needs only the session store.
    this.browserAppMembersInjector = BrowserAppMembersInjector.create(dataSourceProvider);

    this.readingActivityMembersInjector =
        ReadingActivityMembersInjector.create(preferenceManagerProvider);

    this.connectivityProvider =
        DoubleCheck.provider(
            ConnectivityMonitorFactory.create(applicationProvider, preferenceManagerProvider));

    // Both inputs are cached providers, so every toolbar shares one navigation helper and one
    // monitor.
    this.toolbarMembersInjector =
        BrowserToolbarMembersInjector.create(navigationFactoryProvider, connectivityProvider);

    this.sessionActivityMembersInjector =
        SessionActivityMembersInjector.create(preferenceManagerProvider);

    this.historyMembersInjector = HistoryRecordMembersInjector.create(preferenceManagerProvider);

    this.privacySettingsMembersInjector =
        PrivacySettingsFragmentMembersInjector.create(preferenceManagerProvider);

    this.cacheMembersInjector =
        BrowserCacheManagerMembersInjector.create(applicationProvider, preferenceManagerProvider);

    this.cookieMembersInjector = BrowserCookieManagerMembersInjector.create(applicationProvider);

    // Takes the application and the shared session store.
    this.proxyMembersInjector =
        ProxyUtilsMembersInjector.create(applicationProvider, dataSourceProvider);

    this.preferenceMembersInjector =
        PreferenceHelperMembersInjector.create(preferenceManagerProvider);

    this.tabMembersInjector =
        TabsActivityMembersInjector.create(preferenceManagerProvider, applicationProvider);

    // Takes the session store, preferences and application, so it must follow all three.
    this.downloadMembersInjector =
        DownloadHandlerMembersInjector.create(
            dataSourceProvider, preferenceManagerProvider, applicationProvider);

    this.viewMembersInjector =
        InlineAutoCompleteTextViewMembersInjector.create(bookmarkManagerProvider);

    // DataManagerFactory gets Dagger's no-op members injector, so this component injects no extra
    // fields into the DataManager; DoubleCheck keeps a single instance for getDataManager.
    this.dataManagerProvider =
        DoubleCheck.provider(
            DataManagerFactory.create(MembersInjectors.noOp(), applicationProvider));

    this.taskMembersInjector = TaskSchedulerMembersInjector.create(preferenceManagerProvider);

    this.receiverMembersInjector =
        MyBroadcastReceiver_MembersInjector.create(preferenceManagerProvider);

    // The seven catalog fragment injectors, from here to otherFragmentMembersInjector, each take
    // only the shared preferences.
    this.applicationFragmentMembersInjector =
        CatalogPreferenceFragmentApplicationInjector.create(preferenceManagerProvider);

    this.photoFragmentMembersInjector =
        CatalogPreferenceFragmentPhotoInjector.create(preferenceManagerProvider);

    this.musicFragmentMembersInjector =
        CatalogPreferenceFragmentMusicInjector.create(preferenceManagerProvider);

    this.documentFragmentMembersInjector =
        CatalogPreferenceFragmentDocumentInjector.create(preferenceManagerProvider);

    this.compressFragmentMembersInjector =
        CatalogPreferenceFragmentCompressInjector.create(preferenceManagerProvider);

    this.videoFragmentMembersInjector =
        CatalogPreferenceFragmentVideoInjector.create(preferenceManagerProvider);

    this.otherFragmentMembersInjector =
        CatalogPreferenceFragmentOtherInjector.create(preferenceManagerProvider);

    // Last assignment; every field is set once construction returns, so no inject call can find a
    // null injector.
    this.mainActivityMembersInjector =
        MainActivityMembersInjector.create(preferenceManagerProvider);
  }

  @Override
  public DataManager getDataManager() {
    // The first call builds the DataManager through DataManagerFactory; later calls return that
    // same object.
    return dataManagerProvider.get();
  }

  @Override
  public void inject(PreferenceHelper preferenceHelper) {
    // Each inject overload below only forwards to the injector built in initialize; that injector
    // decides which fields are set and what happens on null.
    preferenceMembersInjector.injectMembers(preferenceHelper);
  }

  @Override
  public void inject(ProxyUtils proxyUtils) {
    proxyMembersInjector.injectMembers(proxyUtils);
  }

  @Override
  public void inject(BrowserCookieManager cookieManager) {
    cookieMembersInjector.injectMembers(cookieManager);
  }

  @Override
  public void inject(BrowserCacheManager cacheManager) {
    cacheMembersInjector.injectMembers(cacheManager);
  }

  @Override
  public void inject(BrowserSettings configuration) {
    // Same injector that BrowserSettingsFactory wraps, so an externally created BrowserSettings
    // gets the same fields as one from the graph.
    settingsMembersInjector.injectMembers(configuration);
  }

  @Override
  public void inject(HistoryRecord historyRecord) {
    historyMembersInjector.injectMembers(historyRecord);
  }

  @Override
  public void inject(DownloadHandler downloadHandler) {
    downloadMembersInjector.injectMembers(downloadHandler);
  }

  @Override
  public void inject(NavigationHelper navigationHelper) {
    navigationMembersInjector.injectMembers(navigationHelper);
  }

  @Override
  public void inject(TaskScheduler scheduler) {
    taskMembersInjector.injectMembers(scheduler);
  }

  @Override
  public void inject(AlarmReceiver receiver) {
    alarmReceiverMembersInjector.injectMembers(receiver);
  }

  @Override
  public void inject(MyBroadcastReceiver receiver) {
    receiverMembersInjector.injectMembers(receiver);
  }

  @Override
  public void inject(InforLinkActivity activity) {
    inforLinkActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    mainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CatalogPreferenceFragmentApplication activity) {
    applicationFragmentMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CatalogPreferenceFragmentCompress activity) {
    compressFragmentMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CatalogPreferenceFragmentDocument activity) {
    documentFragmentMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CatalogPreferenceFragmentMusic activity) {
    musicFragmentMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CatalogPreferenceFragmentOther activity) {
    otherFragmentMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CatalogPreferenceFragmentPhoto activity) {
    photoFragmentMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CatalogPreferenceFragmentVideo activity) {
    videoFragmentMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BrowserActivity activity) {
    // Sets the four dependencies wired in initialize: preferences, session store, settings and
    // navigation helper.
    browserActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ReadingActivity activity) {
    readingActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(TabsActivity activity) {
    tabMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ThemedActivity activity) {
    activityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SessionActivity activity) {
    sessionActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BrowserApp app) {
    // BrowserAppMembersInjector throws NullPointerException on null; otherwise it sets
    // sessionStore from the shared store.
    browserAppMembersInjector.injectMembers(app);
  }

  @Override
  public void inject(BookmarkSettingsFragment fragment) {
    bookmarkSettingsMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(BookmarksFragment fragment) {
    // BookmarksFragment gets the session store, settings, preferences and bookmark manager.
    bookmarksFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PrivacySettingsFragment fragment) {
    privacySettingsMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(TabsFragment fragment) {
    tabsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(BasePreferenceFragment fragment) {
    fragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(InlineAutoCompleteTextView view) {
    // Sets only the bookmark manager, the same one BookmarksFragment receives.
    viewMembersInjector.injectMembers(view);
  }

  @Override
  public void inject(OmniboxView view) {
    // OmniboxView gets preferences, settings and the shared navigation helper.
    omniboxViewMembersInjector.injectMembers(view);
  }

  @Override
  public void inject(BrowserToolbar view) {
    // The toolbar gets the shared navigation helper and connectivity monitor.
    toolbarMembersInjector.injectMembers(view);
  }

  /**
   * Holds the single required AppModule until build.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public AppComponent build() {
      // Reached only when setAppModule was never called, because setAppModule already rejects
      // null; failing here stops initialize from passing a null module to every factory.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new AppComponentImpl(this);
    }

    public Builder setAppModule(AppModule appModule) {
      // Preconditions.checkNotNull throws NullPointerException on null; a second call replaces the
      // stored module.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
