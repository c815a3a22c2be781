package app.download.util;

/**
 * Writes values as SQL literals.
 */
public class QuoteFormatter {

    /**
     * An int as a numeric SQL literal, e.g. 7 gives "7" and -1 gives "-1".
     */
    public static String quoteInt(int value) {
        return Integer.toString(value);
    }
}
