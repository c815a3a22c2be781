/*
 * Reads and writes the app's download settings in the private SharedPreferences file app_settings.
 * Each public getter passes a fixed key and a default to one of three typed helpers, and each
 * setter writes one key through its own editor. Defaults come from MediaExtensions for extension
 * lists, StorageUtils.rootDir for folders, and literals for counts, flags and times. stopSchedule
 * is the one method that reads a setting to decide whether to write another.
 */
package app.download.core.browser.preference;

import android.content.Context;
import android.content.SharedPreferences;

import app.download.util.StorageUtils;
import app.util.MediaExtensions;

/**
 * The app's settings, kept in a SharedPreferences file of their own: the preference screens
 * persist their own values under their keys in the default file, in other types.
 */
public class AppPreferences {

    /**
     * Renaming the file starts from an empty store, so every getter falls back to its default.
     */
    private static final String FILE_NAME = "app_settings";

    /**
     * Each key names one stored value; renaming a key leaves its old value unread and brings back
     * the default.
     */
    private static final String APPLICATION_EXTENSION = "application_extension";
    private static final String COMPRESS_EXTENSION = "compress_extension";
    private static final String DOCUMENT_EXTENSION = "document_extension";
    private static final String MUSIC_EXTENSION = "music_extension";
    private static final String VIDEO_EXTENSION = "video_extension";
    private static final String PHOTO_EXTENSION = "photo_extension";
    private static final String GENERAL_FOLDER = "general_folder";
    private static final String APPLICATION_FOLDER = "application_folder";
    private static final String COMPRESS_FOLDER = "compress_folder";
    private static final String DOCUMENT_FOLDER = "document_folder";
    private static final String MUSIC_FOLDER = "music_folder";
    private static final String VIDEO_FOLDER = "video_folder";
    private static final String PHOTO_FOLDER = "photo_folder";
    private static final String OTHER_FOLDER = "other_folder";
    private static final String AUTO_ENABLE_FOLDER = "auto_enable_folder";
    private static final String DOWNLOAD_TASK_COUNT = "download_task_count";
    private static final String DOWNLOAD_THREAD_COUNT = "download_thread_count";
    private static final String LANGUAGE_INDEX = "language_index";
    private static final String VIBRATE = "vibrate";
    private static final String ONLY_WIFI = "only_wifi";
    private static final String DISABLE_NOTIFICATION = "disable_notification";
    private static final String AUTO_START_SERVICE = "auto_start_service";
    private static final String AUTO_STOP_LOW_BATTERY = "auto_stop_low_battery";
    private static final String SCHEDULE_DOWNLOAD = "schedule_download";
    private static final String SCHEDULE_ON_MOBILE = "schedule_on_mobile";
    private static final String SCHEDULE_ON_WIFI = "schedule_on_wifi";
    private static final String SCHEDULE_CLOSE_PROGRAM = "schedule_close_program";
    private static final String SCHEDULE_TURN_OFF_SCHEDULE = "schedule_turn_off_schedule";
    private static final String SCHEDULE_ON_TIME = "schedule_on_time";
    private static final String SCHEDULE_OFF_TIME = "schedule_off_time";
    private static final String WARN_ON_MOBILE = "warn_on_mobile";

    /**
     * Android hands out one SharedPreferences object per file name in a process, so separate
     * AppPreferences instances see each other's writes at once.
     */
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable and writable only by this app.
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    private void putString(String key, String value) {
        // A new editor per write, finished with apply: the in-memory value changes at once and the
        // next getter sees it, while the disk write happens later in the background, so a setter
        // never blocks and never reports a failed write.
        preferences.edit().putString(key, value).apply();
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        // The default is used only when the key is absent; a key holding another type makes
        // SharedPreferences throw ClassCastException instead.
        return preferences.getBoolean(key, defaultValue);
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    private int getInt(String key, int defaultValue) {
        // Same rule: an int is expected, so a string or boolean stored under a count key throws
        // rather than returning the default.
        return preferences.getInt(key, defaultValue);
    }

    private void putInt(String key, int value) {
        // Two setters called one after another are two separate applies, not one atomic change.
        preferences.edit().putInt(key, value).apply();
    }

    // Extension lists, comma separated

    public String getApplicationExtension() {
        // While nothing is stored the default list is joined anew on each call; once set, the
        // stored string comes back as it is, even when empty.
        return getString(APPLICATION_EXTENSION, MediaExtensions.join(MediaExtensions.EXECUTABLE_EXTENSIONS));
    }

    public void setApplicationExtension(String extension) {
        // The string is stored unchecked, so an empty value is kept and returned instead of the
        // default list.
        putString(APPLICATION_EXTENSION, extension);
    }

    public String getCompressExtension() {
        return getString(COMPRESS_EXTENSION, MediaExtensions.join(MediaExtensions.ARCHIVE_EXTENSIONS));
    }

    public void setCompressExtension(String extension) {
        putString(COMPRESS_EXTENSION, extension);
    }

    public String getDocumentExtension() {
        return getString(DOCUMENT_EXTENSION, MediaExtensions.join(MediaExtensions.DOCUMENT_EXTENSIONS));
    }

    public void setDocumentExtension(String extension) {
        putString(DOCUMENT_EXTENSION, extension);
    }

    public String getMusicExtension() {
        return getString(MUSIC_EXTENSION, MediaExtensions.join(MediaExtensions.AUDIO_EXTENSIONS));
    }

    public void setMusicExtension(String extension) {
        putString(MUSIC_EXTENSION, extension);
    }

    public String getVideoExtension() {
        return getString(VIDEO_EXTENSION, MediaExtensions.join(MediaExtensions.VIDEO_EXTENSIONS));
    }

    public void setVideoExtension(String extension) {
        putString(VIDEO_EXTENSION, extension);
    }

    public String getPhotoExtension() {
        return getString(PHOTO_EXTENSION, MediaExtensions.join(MediaExtensions.IMAGE_EXTENSIONS));
    }

    public void setPhotoExtension(String extension) {
        putString(PHOTO_EXTENSION, extension);
    }

    // Folders, each the default download folder until one is picked

    public String getGeneralFolder() {
        // Every folder getter falls back to the same StorageUtils.rootDir, read on each call, so
        // unset folders all resolve to one place.
        return getString(GENERAL_FOLDER, StorageUtils.rootDir);
    }

    public void setGeneralFolder(String folder) {
        putString(GENERAL_FOLDER, folder);
    }

    public String getApplicationFolder() {
        return getString(APPLICATION_FOLDER, StorageUtils.rootDir);
    }

    public void setApplicationFolder(String folder) {
        putString(APPLICATION_FOLDER, folder);
    }

    public String getCompressFolder() {
        return getString(COMPRESS_FOLDER, StorageUtils.rootDir);
    }

    public void setCompressFolder(String folder) {
        putString(COMPRESS_FOLDER, folder);
    }

    public String getDocumentFolder() {
        return getString(DOCUMENT_FOLDER, StorageUtils.rootDir);
    }

    public void setDocumentFolder(String folder) {
        putString(DOCUMENT_FOLDER, folder);
    }

    public String getMusicFolder() {
        return getString(MUSIC_FOLDER, StorageUtils.rootDir);
    }

    public void setMusicFolder(String folder) {
        putString(MUSIC_FOLDER, folder);
    }

    public String getVideoFolder() {
        return getString(VIDEO_FOLDER, StorageUtils.rootDir);
    }

    public void setVideoFolder(String folder) {
        putString(VIDEO_FOLDER, folder);
    }

    public String getPhotoFolder() {
        return getString(PHOTO_FOLDER, StorageUtils.rootDir);
    }

    public void setPhotoFolder(String folder) {
        putString(PHOTO_FOLDER, folder);
    }

    public String getOtherFolder() {
        return getString(OTHER_FOLDER, StorageUtils.rootDir);
    }

    public void setOtherFolder(String folder) {
        putString(OTHER_FOLDER, folder);
    }

    public boolean isAutoEnableFolder() {
        // Off until set.
        return getBoolean(AUTO_ENABLE_FOLDER, false);
    }

    public void setAutoEnableFolder(boolean enabled) {
        putBoolean(AUTO_ENABLE_FOLDER, enabled);
    }

    // General

    /**
     * How many downloads run at once.
     */
    public int getDownloadTaskCount() {
        // Returns 3 until a value is stored; the setter takes any int, so range limits are the
        // caller's to keep.
        return getInt(DOWNLOAD_TASK_COUNT, 3);
    }

    public void setDownloadTaskCount(int count) {
        putInt(DOWNLOAD_TASK_COUNT, count);
    }

    /**
     * How many connections one download uses.
     */
    public int getDownloadThreadCount() {
        // Returns 4 until a value is stored.
        return getInt(DOWNLOAD_THREAD_COUNT, 4);
    }

    public void setDownloadThreadCount(int count) {
        putInt(DOWNLOAD_THREAD_COUNT, count);
    }

    /**
     * Position in the language list; 0 is the first entry.
     */
    public int getLanguageIndex() {
        // 0 until set, so an unset app uses the first entry.
        return getInt(LANGUAGE_INDEX, 0);
    }

    public void setLanguageIndex(int index) {
        putInt(LANGUAGE_INDEX, index);
    }

    public boolean isVibrate() {
        return getBoolean(VIBRATE, false);
    }

    public void setVibrate(boolean vibrate) {
        putBoolean(VIBRATE, vibrate);
    }

    public boolean isOnlyWifi() {
        return getBoolean(ONLY_WIFI, false);
    }

    public void setOnlyWifi(boolean onlyWifi) {
        putBoolean(ONLY_WIFI, onlyWifi);
    }

    public boolean isDisableNotification() {
        return getBoolean(DISABLE_NOTIFICATION, false);
    }

    public void setDisableNotification(boolean disable) {
        putBoolean(DISABLE_NOTIFICATION, disable);
    }

    /**
     * No screen sets it, so it stays on.
     */
    public boolean isWarnOnMobile() {
        // Defaults to true, unlike every other flag here, which all default to false.
        return getBoolean(WARN_ON_MOBILE, true);
    }

    // Auto

    public boolean isAutoStartService() {
        // Off until set, like the low-battery flag below.
        return getBoolean(AUTO_START_SERVICE, false);
    }

    public void setAutoStartService(boolean autoStart) {
        putBoolean(AUTO_START_SERVICE, autoStart);
    }

    public boolean isAutoStopLowBattery() {
        return getBoolean(AUTO_STOP_LOW_BATTERY, false);
    }

    public void setAutoStopLowBattery(boolean autoStop) {
        putBoolean(AUTO_STOP_LOW_BATTERY, autoStop);
    }

    // Schedule

    public boolean isScheduleDownload() {
        // Master flag of the schedule; stopSchedule may clear it.
        return getBoolean(SCHEDULE_DOWNLOAD, false);
    }

    public void setScheduleDownload(boolean schedule) {
        putBoolean(SCHEDULE_DOWNLOAD, schedule);
    }

    public boolean isScheduleOnMobile() {
        return getBoolean(SCHEDULE_ON_MOBILE, false);
    }

    public void setScheduleOnMobile(boolean onMobile) {
        putBoolean(SCHEDULE_ON_MOBILE, onMobile);
    }

    public boolean isScheduleOnWifi() {
        return getBoolean(SCHEDULE_ON_WIFI, false);
    }

    public void setScheduleOnWifi(boolean onWifi) {
        putBoolean(SCHEDULE_ON_WIFI, onWifi);
    }

    public boolean isScheduleCloseProgram() {
        return getBoolean(SCHEDULE_CLOSE_PROGRAM, false);
    }

    public void setScheduleCloseProgram(boolean closeProgram) {
        putBoolean(SCHEDULE_CLOSE_PROGRAM, closeProgram);
    }

    public boolean isScheduleTurnOffSchedule() {
        return getBoolean(SCHEDULE_TURN_OFF_SCHEDULE, false);
    }

    public void setScheduleTurnOffSchedule(boolean turnOff) {
        putBoolean(SCHEDULE_TURN_OFF_SCHEDULE, turnOff);
    }

    /**
     * Start time as "HH:mm".
     */
    public String getScheduleOnTime() {
        // Kept as text and never parsed here; 01:00 until set.
        return getString(SCHEDULE_ON_TIME, "01:00");
    }

    public void setScheduleOnTime(String time) {
        putString(SCHEDULE_ON_TIME, time);
    }

    /**
     * Stop time as "HH:mm".
     */
    public String getScheduleOffTime() {
        // 06:00 until set; nothing here compares it with the start time.
        return getString(SCHEDULE_OFF_TIME, "06:00");
    }

    public void setScheduleOffTime(String time) {
        putString(SCHEDULE_OFF_TIME, time);
    }

    /**
     * Ends the schedule: with turn-off-schedule set, schedule download is switched off.
     */
    public void stopSchedule() {
        // Example: with turn-off-schedule true and schedule download true, a call writes schedule
        // download false; with turn-off-schedule false, nothing is written and both stay as they
        // were.
        if (isScheduleTurnOffSchedule()) {
            // Only the master flag changes; the times and the other schedule flags stay stored for
            // when the schedule is turned on again.
            setScheduleDownload(false);
        }
    }
}
