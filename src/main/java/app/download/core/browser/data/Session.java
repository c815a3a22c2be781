package app.download.core.browser.data;

/**
 * A saved browser page: its URL and its title (empty when none was saved).
 */
public class Session {

    private final String url;
    private final String title;

    public Session(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
