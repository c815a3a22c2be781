/*
 * Thin static wrappers that pass a tag and message to Log.d or Log.e. The three-argument form also
 * hands the throwable to Log.e, which appends its stack trace to the entry.
 */
package app.download.util;

import android.util.Log;

/**
 * Debug and error lines through android.util.Log.
 */
public class LogUtils {

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
