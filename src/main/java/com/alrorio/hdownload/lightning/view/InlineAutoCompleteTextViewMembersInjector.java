/*
 * Stores one BookmarkManager Provider. Each injectMembers call rejects a null
 * InlineAutoCompleteTextView with NullPointerException and otherwise sets its bookmarkManager
 * field from get; create just builds the injector through its constructor.
 */
package com.alrorio.hdownload.lightning.view;

import app.download.core.browser.bookmark.BookmarkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a InlineAutoCompleteTextView, in the order in which
 * AppComponentImpl hands the providers.
 */
public final class InlineAutoCompleteTextViewMembersInjector implements MembersInjector<InlineAutoCompleteTextView> {
  private final Provider<BookmarkManager> bookmarkManagerProvider;

  public InlineAutoCompleteTextViewMembersInjector(
      Provider<BookmarkManager> bookmarkManagerProvider) {
    this.bookmarkManagerProvider = bookmarkManagerProvider;
  }

  public static MembersInjector<InlineAutoCompleteTextView> create(
      Provider<BookmarkManager> bookmarkManagerProvider) {
    return new InlineAutoCompleteTextViewMembersInjector(bookmarkManagerProvider);
  }

  @Override
  public void injectMembers(InlineAutoCompleteTextView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Until this runs, the view's bookmarkManager is null, because the view's constructor only
    // calls super.
    instance.bookmarkManager = bookmarkManagerProvider.get();
  }
}
