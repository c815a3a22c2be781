package app.download.core.browser.data.manager;

import android.app.Application;

/**
 * Data of the browser, built by DataManagerFactory; AppComponent.getDataManager hands it out.
 */
public class DataManager {

    private final Application application;

    public DataManager(Application application) {
        this.application = application;
    }
}
