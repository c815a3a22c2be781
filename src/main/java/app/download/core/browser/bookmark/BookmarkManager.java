package app.download.core.browser.bookmark;

import android.app.Application;

/**
 * Bookmarks of the browser, built by BookmarkManagerFactory.
 */
public class BookmarkManager {

    private final Application application;

    public BookmarkManager(Application application) {
        this.application = application;
    }
}
