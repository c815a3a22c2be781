package app.download.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class StorageUtils {

    /**
     * The default download folder.
     */
    public static final String rootDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Bytes as a short text, e.g. 512 gives "512 B" and 1572864 gives "1.5 MB".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " " + UNITS[0];
        }
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, UNITS[unit]);
    }

    /**
     * A speed in bytes per millisecond as bytes per second, e.g. 1000 gives "976.6 KB/s".
     */
    public static String formatSpeed(int bytesPerMillisecond) {
        return formatSize(bytesPerMillisecond * 1000L) + "/s";
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from one hour up.
     */
    public static String formatDuration(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * Free bytes on the external storage.
     */
    public static long getAvailableBytes() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Creates the default download folder when it is missing.
     */
    public static void createDirectories() throws IOException {
        File root = new File(rootDir);
        if (!root.isDirectory() && !root.mkdirs()) {
            throw new IOException("cannot create " + rootDir);
        }
    }
}
