package app.download.core.browser.web;

import android.app.Application;

import app.download.core.browser.data.store.SessionStore;

import javax.inject.Inject;

/**
 * Proxy settings of the browser. ProxyUtilsMembersInjector fills its fields.
 */
public class ProxyUtils {

    @Inject public Application application;
    @Inject public SessionStore sessionStore;
}
