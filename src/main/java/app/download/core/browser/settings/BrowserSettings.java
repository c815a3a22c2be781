package app.download.core.browser.settings;

import app.download.core.browser.data.store.SessionStore;
import app.download.core.browser.preference.AppPreferences;

import javax.inject.Inject;

/**
 * Settings of the browser; BrowserSettingsFactory builds it. BrowserSettingsMembersInjector fills
 * its fields.
 */
public class BrowserSettings {

    @Inject public SessionStore sessionStore;
    @Inject public AppPreferences preferences;
}
