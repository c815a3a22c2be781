package app.download.util;

public class UrlUtils {

    /**
     * Trims the link and encodes its spaces, so that it parses as a URI. Null stays null.
     */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        return url.trim().replace(" ", "%20");
    }
}
