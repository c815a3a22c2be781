package app.download.core.browser.data.store;

import android.content.Context;

import app.download.core.browser.data.Session;
import app.download.core.browser.data.store.reader.SessionReader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Imports sessions from the file "sessions" of the app's external files folder, in the same
 * format as SessionReader's file.
 */
public final class SessionImporter {

    private SessionImporter() {
    }

    /**
     * An empty list when the folder is unavailable or holds no such file.
     */
    public static List<Session> importSessions(Context context) {
        File folder = context.getExternalFilesDir(null);
        if (folder == null) {
            return new ArrayList<>();
        }
        return SessionReader.readSessions(new File(folder, "sessions"));
    }
}
