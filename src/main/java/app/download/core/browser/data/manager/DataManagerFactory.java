/*
 * Dagger factory for DataManager that joins constructor injection with field injection: get asks
 * the application provider for the application, constructs the DataManager with it, then passes
 * the new object through the members injector before returning it.
 */
package app.download.core.browser.data.manager;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Each get builds a new DataManager from the application and fills it with the members injector.
 */
public final class DataManagerFactory implements Factory<DataManager> {
  private final MembersInjector<DataManager> membersInjector;
  private final Provider<Application> applicationProvider;

  public DataManagerFactory(
      MembersInjector<DataManager> membersInjector,
      Provider<Application> applicationProvider) {
    this.membersInjector = membersInjector;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DataManager get() {
    // The object is built first and injected after, so the constructor runs before any injected
    // field is set; MembersInjectors.injectMembers hands back the same instance it was given.
    return MembersInjectors.injectMembers(
        membersInjector, new DataManager(applicationProvider.get()));
  }

  public static Factory<DataManager> create(
      MembersInjector<DataManager> membersInjector,
      Provider<Application> applicationProvider) {
    return new DataManagerFactory(membersInjector, applicationProvider);
  }
}
