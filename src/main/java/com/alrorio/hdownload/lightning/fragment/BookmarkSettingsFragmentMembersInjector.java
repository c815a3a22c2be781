/*
 * Holds one SessionStore Provider and uses it to fill the sessionStore field of a
 * BookmarkSettingsFragment whenever injectMembers runs. A null fragment raises
 * NullPointerException first, and create simply returns a new injector typed as MembersInjector.
 */
package com.alrorio.hdownload.lightning.fragment;

import app.download.core.browser.data.store.SessionStore;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a BookmarkSettingsFragment, in the order in which AppComponentImpl
 * hands the providers.
 */
public final class BookmarkSettingsFragmentMembersInjector implements MembersInjector<BookmarkSettingsFragment> {
  private final Provider<SessionStore> sessionStoreProvider;

  public BookmarkSettingsFragmentMembersInjector(Provider<SessionStore> sessionStoreProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
  }

  public static MembersInjector<BookmarkSettingsFragment> create(
      Provider<SessionStore> sessionStoreProvider) {
    return new BookmarkSettingsFragmentMembersInjector(sessionStoreProvider);
  }

  @Override
  public void injectMembers(BookmarkSettingsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is consulted on every call, so each injected fragment gets whatever get returns
    // at that moment.
    instance.sessionStore = sessionStoreProvider.get();
  }
}
