package com.alrorio.hdownload.bussiness.task;

import app.download.core.settings.preferences.AppPreferences;
import c.b_2;
import f.a.a_2;

public final class TaskSchedulerMembersInjector implements b_2<TaskScheduler> {
  private final a_2<AppPreferences> appPreferencesProvider;

  public TaskSchedulerMembersInjector(a_2<AppPreferences> appPreferencesProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
  }

  public static b_2<TaskScheduler> create(
      a_2<AppPreferences> appPreferencesProvider) {
    return new TaskSchedulerMembersInjector(appPreferencesProvider);
  }

  @Override
  public void a(TaskScheduler instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.settings = appPreferencesProvider.get();
  }
}
