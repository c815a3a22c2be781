/*
 * Dagger factory for BrowserSettings: get constructs an instance with the no-argument constructor,
 * then hands it to the members injector, which sets its session store and preferences before it is
 * returned.
 */
package app.download.core.browser.settings;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Each get builds a new BrowserSettings and fills it with the members injector.
 */
public final class BrowserSettingsFactory implements Factory<BrowserSettings> {
  private final MembersInjector<BrowserSettings> membersInjector;

  public BrowserSettingsFactory(MembersInjector<BrowserSettings> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public BrowserSettings get() {
    // A new object on every call; nothing is cached.
    return MembersInjectors.injectMembers(membersInjector, new BrowserSettings());
  }

  public static Factory<BrowserSettings> create(MembersInjector<BrowserSettings> membersInjector) {
    return new BrowserSettingsFactory(membersInjector);
  }
}
