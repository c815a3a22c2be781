package app.download.core.browser.utils;

/**
 * Checks that fail at once instead of handing null on.
 */
public final class NullChecks {

    private NullChecks() {
    }

    /**
     * Throws a NullPointerException when object is null.
     */
    public static void checkNonNull(Object object) {
        if (object == null) {
            throw new NullPointerException("Object must not be null");
        }
    }
}
