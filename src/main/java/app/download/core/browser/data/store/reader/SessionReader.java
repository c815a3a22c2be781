package app.download.core.browser.data.store.reader;

import android.content.Context;

import app.download.core.browser.data.Session;
import app.download.util.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the sessions that the browser saved in the file "sessions" of the app's files folder.
 * Each line is one session: its URL, then optionally a tab and its title.
 */
public final class SessionReader {

    private static final String TAG = SessionReader.class.getSimpleName();

    private SessionReader() {
    }

    public static List<Session> readSessions(Context context) {
        return readSessions(new File(context.getFilesDir(), "sessions"));
    }

    /**
     * An empty list when the file is missing.
     */
    public static List<Session> readSessions(File file) {
        List<Session> sessions = new ArrayList<>();
        if (!file.isFile()) {
            return sessions;
        }
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                int tab = line.indexOf('\t');
                if (tab < 0) {
                    sessions.add(new Session(line.trim(), ""));
                } else {
                    sessions.add(new Session(line.substring(0, tab).trim(), line.substring(tab + 1)));
                }
            }
        } catch (IOException e) {
            LogUtils.logError(TAG, "Could not read " + file, e);
        }
        return sessions;
    }
}
