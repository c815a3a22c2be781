/*
 * Supplies the root objects from one BrowserApp: the application itself, its application context,
 * a SessionStore backed by a new SessionDatabase, and a new g.a.a.c.a_2 built on the application
 * context. The two create methods build a fresh object per call, so sharing depends on DoubleCheck
 * in AppComponentImpl.
 */
package com.alrorio.hdownload.lightning.app;

import android.app.Application;
import android.content.Context;

import app.download.core.browser.data.store.SessionDatabase;
import app.download.core.browser.data.store.SessionStore;

public class AppModule {

    private final BrowserApp app;

    public AppModule(BrowserApp app) {
        this.app = app;
    }

    public Application getApplication() {
        return app;
    }

    public SessionStore createDataSource() {
        return new SessionDatabase(app);
    }

    public Context getAppContext() {
        return app.getApplicationContext();
    }

    public g.a.a.c.a_2 createHttpClient() {
        return new g.a.a.c.a_2(app.getApplicationContext());
    }
}
