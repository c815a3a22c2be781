/*
 * Static helpers with no shared state: time strings in one fixed pattern, file naming, locale and
 * badge updates on Android resources, connectivity checks, and orderings of DownloadInfo. Each
 * method stands alone, and none needs another to be called first.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alrorio.hdownload.R;
import com.alrorio.hdownload.widgets.BadgeDrawable;

import app.download.model.DownloadInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    public static String currentTimestamp() {
        // Fields run from largest to smallest with zero padding, so these strings sort as text in
        // time order. The time is in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return simpleDateFormat.format(new Date());
    }

    // 1: start of today, 3: start of this month, anything else: start of this week
    public static String formatPeriodStart(int period) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The Date(int, int, int) constructor wants the year minus 1900 and a 0-based month, and
        // gives local midnight.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1900;
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        Date date = new Date(year, month, day);
        Date monthStart = new Date(year, month, 1);
        if (period == 1) {
            return simpleDateFormat.format(date);
        } else if (period != 3) {
            // DAY_OF_WEEK is 1 for Sunday, so weeks start on Sunday. On a Wednesday (4), the
            // result is local midnight minus three 24-hour days.
            int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            return simpleDateFormat.format(new Date(date.getTime() - (((long) ((dayOfWeek - 1) * 24)) * 60 * 60 * 1000)));
        } else {
            return simpleDateFormat.format(monthStart);
        }
    }

    /**
     * Trims first, then drops everything from the last dot: "a.tar.gz " gives "a.tar", "name"
     * stays "name", and ".bashrc" gives an empty string.
     */
    public static String stripExtension(String fileName) {
        fileName = fileName.trim();
        int pos = fileName.contains(".") ? fileName.lastIndexOf('.') : fileName.length();
        fileName = fileName.substring(0, pos);
        return fileName;
    }

    /**
     * Counting starts at 1, so the bare name is never returned. For "a" and "mp4" in a folder
     * already holding a(1).mp4, the result is "a(2).mp4". Only the name is returned, not the path.
     */
    public static String uniqueFileName(String fileName, String extension, String baseDir) {
        int counter = 0;
        while (true) {
            File file = new File(baseDir, fileName + "(" + ++counter + ")" + "." + extension);
            if (!file.exists()) {
                break;
            }
        }
        fileName = fileName + "(" + counter + ")" + "." + extension;
        return fileName;
    }

    /**
     * index selects an entry of R.array.pref_general_locale_list. An out-of-range index, an empty
     * entry, or a language already in effect changes nothing. Any exception is printed and
     * swallowed.
     */
    public static void applyLocale(Context context, int index) {
        try {
            Resources res = context.getResources();
            String[] arr = res.getStringArray(R.array.pref_general_locale_list);
            if (index >= arr.length) {
                return;
            }
            String lang = arr[index];

            Configuration configuration = res.getConfiguration();
            if (!"".equals(lang) && !configuration.locale.getLanguage().equals(lang)) {
                Locale locale;
                // "en-rUS" maps to Locale.US; any other entry is used as a bare language code.
                if(lang.equals("en-rUS")) {
                    locale = Locale.US;
                }
                else {
                    locale = new Locale(lang);
                }
                // Both the JVM default and the resource configuration change, so formatting and
                // resource lookups use the same locale.
                Locale.setDefault(locale);
                configuration.locale = locale;
                context.getResources().updateConfiguration(configuration,
                        context.getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setBadge(Context context, LayerDrawable icon, String count) {
        BadgeDrawable badge;

        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }

        badge.setText(count);
        // mutate keeps the badge change from spreading to other drawables that share this state.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network still being set up also counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Any value outside 1 to 6 gets R.drawable.w_ic_others.
     */
    public static int iconForType(int type) {
        if (type == 3) {
            return R.drawable.w_ic_video;
        } else if (type == 1) {
            return R.drawable.w_ic_document;
        } else if (type == 5) {
            return R.drawable.w_ic_software;
        } else if (type == 2) {
            return R.drawable.w_ic_store;
        } else if (type == 6) {
            return R.drawable.w_ic_photo;
        } else if (type == 4) {
            return R.drawable.w_ic_music;
        } else {
            return R.drawable.w_ic_others;
        }
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Only the active network is checked, and by type, not by connection state.
        return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Larger getTotalSize() first: 500 against 200 gives delta 300, returns -1, and 500 sorts
     * ahead.
     */
    public static class SizeDescComparator implements Comparator<DownloadInfo> {
        @Override
        public int compare(DownloadInfo o1, DownloadInfo o2) {
            long delta = o1.getTotalSize() - o2.getTotalSize();
            if (delta < 0L)
                return 1;
            else if (delta == 0L)
                return 0;
            return -1;
        }
    }

    /**
     * Smaller getTotalSize() first: 200 against 500 gives delta -300 and returns -1.
     */
    public static class SizeAscComparator implements Comparator<DownloadInfo> {
        @Override
        public int compare(DownloadInfo o1, DownloadInfo o2) {
            long delta = o1.getTotalSize() - o2.getTotalSize();
            if (delta > 0L)
                return 1;
            else if (delta == 0L)
                return 0;
            return -1;
        }
    }

    /**
     * Compares getDate() strings ignoring case and inverts the sign, so the string that sorts
     * later as text comes first.
     */
    public static class NameDescComparator implements Comparator<DownloadInfo> {
        @Override
        public int compare(DownloadInfo o1, DownloadInfo o2) {
            int result = o1.getDate().compareToIgnoreCase(o2.getDate());
            if (result < 0)
                return 1;
            else if (result == 0)
                return 0;
            return -1;
        }
    }

    /**
     * Ascending by getDate() string with case ignored, with the result clamped to -1, 0 or 1.
     */
    public static class NameAscComparator implements Comparator<DownloadInfo> {
        @Override
        public int compare(DownloadInfo o1, DownloadInfo o2) {
            int result = o1.getDate().compareToIgnoreCase(o2.getDate());
            if (result > 0)
                return 1;
            else if (result == 0)
                return 0;
            return -1;
        }
    }

    /**
     * Descending by getName() with case ignored, so "b.mp4" sorts before "A.mp4".
     */
    public static class TypeDescComparator implements Comparator<DownloadInfo> {
        @Override
        public int compare(DownloadInfo o1, DownloadInfo o2) {
            int result = o1.getName().compareToIgnoreCase(o2.getName());
            if (result < 0)
                return 1;
            else if (result == 0)
                return 0;
            return -1;
        }
    }

    /**
     * Ascending by getName() with case ignored, so "a" and "A" tie at 0.
     */
    public static class TypeAscComparator implements Comparator<DownloadInfo> {
        @Override
        public int compare(DownloadInfo o1, DownloadInfo o2) {
            int result = o1.getName().compareToIgnoreCase(o2.getName());
            if (result > 0)
                return 1;
            else if (result == 0)
                return 0;

            return -1;
        }
    }
}
