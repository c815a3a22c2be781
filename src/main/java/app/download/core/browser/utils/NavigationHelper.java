package app.download.core.browser.utils;

import app.download.core.browser.preference.AppPreferences;

import javax.inject.Inject;

/**
 * Navigation of the browser; NavigationHelperFactory builds it. NavigationHelperMembersInjector
 * fills its fields.
 */
public class NavigationHelper {

    @Inject public AppPreferences preferences;
    @Inject public g.a.a.c.a_2 httpClient;
}
