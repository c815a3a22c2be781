/*
 * Keeps one Provider per dependency of BookmarksFragment and copies a value from each into the
 * fragment when injectMembers is called. The constructor and create take the providers
 * positionally, in the same order as the fields are declared. All four parameter types differ, so
 * a swapped argument fails to compile. create returns the injector typed as the dagger interface.
 */
package com.alrorio.hdownload.lightning.fragment;

import app.download.core.browser.bookmark.BookmarkManager;
import app.download.core.browser.data.store.SessionStore;
import app.download.core.browser.preference.AppPreferences;
import app.download.core.browser.settings.BrowserSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a BookmarksFragment, in the order in which AppComponentImpl hands
 * the providers.
 */
public final class BookmarksFragmentMembersInjector implements MembersInjector<BookmarksFragment> {
  /**
   * Each provider is read only in injectMembers, never in the constructor, so building the
   * injector creates none of the dependencies.
   */
  private final Provider<SessionStore> sessionStoreProvider;
  private final Provider<BrowserSettings> settingsProvider;
  private final Provider<AppPreferences> preferencesProvider;
  private final Provider<BookmarkManager> bookmarkManagerProvider;

  public BookmarksFragmentMembersInjector(
      Provider<SessionStore> sessionStoreProvider,
      Provider<BrowserSettings> settingsProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<BookmarkManager> bookmarkManagerProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.settingsProvider = settingsProvider;
    this.preferencesProvider = preferencesProvider;
    this.bookmarkManagerProvider = bookmarkManagerProvider;
  }

  public static MembersInjector<BookmarksFragment> create(
      Provider<SessionStore> sessionStoreProvider,
      Provider<BrowserSettings> settingsProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<BookmarkManager> bookmarkManagerProvider) {
    return new BookmarksFragmentMembersInjector(
        sessionStoreProvider,
        settingsProvider,
        preferencesProvider,
        bookmarkManagerProvider);
  }

  @Override
  public void injectMembers(BookmarksFragment instance) {
    // Thrown before any get, so a null fragment causes no provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Written in declaration order; if one get throws, later fields keep their earlier values.
    instance.sessionStore = sessionStoreProvider.get();
    instance.settings = settingsProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.bookmarkManager = bookmarkManagerProvider.get();
  }
}
