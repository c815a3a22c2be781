/*
 * Dagger members injector for HistoryRecord: it holds one preferences provider, and each
 * injectMembers call fetches from it anew and assigns the result to the public field, replacing
 * what was there.
 */
package app.download.core.browser.history;

import app.download.core.browser.preference.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a HistoryRecord, in the order in which AppComponentImpl hands the
 * providers.
 */
public final class HistoryRecordMembersInjector implements MembersInjector<HistoryRecord> {
  private final Provider<AppPreferences> preferencesProvider;

  public HistoryRecordMembersInjector(Provider<AppPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<HistoryRecord> create(
      Provider<AppPreferences> preferencesProvider) {
    return new HistoryRecordMembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(HistoryRecord instance) {
    // A null target throws before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = preferencesProvider.get();
  }
}
