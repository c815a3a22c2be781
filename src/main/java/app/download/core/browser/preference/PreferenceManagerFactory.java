package app.download.core.browser.preference;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new AppPreferences on every get; AppComponentImpl wraps it in DoubleCheck so that
 * there is one per component.
 */
public final class PreferenceManagerFactory implements Factory<AppPreferences> {
  private final Provider<Context> contextProvider;

  public PreferenceManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppPreferences get() {
    return new AppPreferences(contextProvider.get());
  }

  public static Factory<AppPreferences> create(Provider<Context> contextProvider) {
    return new PreferenceManagerFactory(contextProvider);
  }
}
