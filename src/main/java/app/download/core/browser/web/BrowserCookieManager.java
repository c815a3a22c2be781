package app.download.core.browser.web;

import android.app.Application;

import javax.inject.Inject;

/**
 * Cookies of the browser. BrowserCookieManagerMembersInjector fills its fields.
 */
public class BrowserCookieManager {

    @Inject public Application application;
}
