/*
 * Dagger members injector for TaskScheduler. It holds an AppPreferences provider, and on
 * injectMembers writes the provider's value into the scheduler's package-private settings field,
 * throwing NullPointerException for a null instance.
 */
package com.alrorio.hdownload.bussiness.task;

import app.download.core.browser.preference.AppPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class TaskSchedulerMembersInjector implements MembersInjector<TaskScheduler> {
  private final Provider<AppPreferences> appPreferencesProvider;

  public TaskSchedulerMembersInjector(Provider<AppPreferences> appPreferencesProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
  }

  public static MembersInjector<TaskScheduler> create(
      Provider<AppPreferences> appPreferencesProvider) {
    return new TaskSchedulerMembersInjector(appPreferencesProvider);
  }

  @Override
  public void injectMembers(TaskScheduler instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.settings = appPreferencesProvider.get();
  }
}
