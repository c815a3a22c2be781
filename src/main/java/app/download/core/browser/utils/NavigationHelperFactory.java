/*
 * Wraps a members injector as a Factory for NavigationHelper. The injector handed to the
 * constructor or to create is kept, and it is applied to each NavigationHelper that get makes, so
 * no instance is shared between calls.
 */
package app.download.core.browser.utils;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Each get builds a new NavigationHelper and fills it with the members injector.
 */
public final class NavigationHelperFactory implements Factory<NavigationHelper> {
  private final MembersInjector<NavigationHelper> membersInjector;

  public NavigationHelperFactory(MembersInjector<NavigationHelper> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public NavigationHelper get() {
    // MembersInjectors.injectMembers returns the same object it was given, so the caller receives
    // a NavigationHelper whose preferences and httpClient are already set.
    return MembersInjectors.injectMembers(membersInjector, new NavigationHelper());
  }

  public static Factory<NavigationHelper> create(
      MembersInjector<NavigationHelper> membersInjector) {
    return new NavigationHelperFactory(membersInjector);
  }
}
