package app.download.core.browser.data;

/**
 * A link that BrowserApp.addItem has probed, with what the probe found.
 */
public class DownloadItem {

    private final String path;
    private final String url;
    private final String fileName;
    private final String size;
    private final int state;

    public DownloadItem(String path, String url, String fileName, String size, int state) {
        this.path = path;
        this.url = url;
        this.fileName = fileName;
        this.size = size;
        this.state = state;
    }

    public String getUrl() {
        return url;
    }
}
