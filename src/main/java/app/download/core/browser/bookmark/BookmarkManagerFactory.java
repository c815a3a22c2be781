/*
 * Builds BookmarkManager objects for Dagger: create wraps the application provider, and get asks
 * that provider for the application at call time rather than once when the factory is made.
 */
package app.download.core.browser.bookmark;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get builds a new BookmarkManager from the application.
 */
public final class BookmarkManagerFactory implements Factory<BookmarkManager> {
  private final Provider<Application> applicationProvider;

  public BookmarkManagerFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BookmarkManager get() {
    // Nothing is cached, so two calls give two separate BookmarkManager objects.
    return new BookmarkManager(applicationProvider.get());
  }

  public static Factory<BookmarkManager> create(Provider<Application> applicationProvider) {
    return new BookmarkManagerFactory(applicationProvider);
  }
}
