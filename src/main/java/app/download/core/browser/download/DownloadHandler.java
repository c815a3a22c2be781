package app.download.core.browser.download;

import android.app.Application;

import app.download.core.browser.data.store.SessionStore;
import app.download.core.browser.preference.AppPreferences;

import javax.inject.Inject;

/**
 * Hands the browser's downloads on. DownloadHandlerMembersInjector fills its fields.
 */
public class DownloadHandler {

    @Inject public SessionStore sessionStore;
    @Inject public AppPreferences preferences;
    @Inject public Application application;
}
