package app.download.core.browser.helper;

import app.download.core.browser.preference.AppPreferences;

import javax.inject.Inject;

/**
 * Gives the browser side its preferences. PreferenceHelperMembersInjector fills its fields.
 */
public class PreferenceHelper {

    @Inject public AppPreferences preferences;
}
