/*
 * Chooses the source: on Lollipop or above, a file under a removable volume root is measured
 * through DocumentFiles, and any other through java.io.File directly.
 */
package app.storage;

import java.io.File;

import app.download.util.LogUtils;
import app.download.util.StoragePathUtils;

public class FileSourceFactory {

    public static FileSource createFileSource(File file, String directory) {
        if (StoragePathUtils.isLollipopOrAbove() && DocumentFiles.getExtSdCardFolder(file) != null) {
            LogUtils.logDebug("FileFactory", "checkIsHighApi");
            return new DocumentFileSource(file, directory);
        } else {
            LogUtils.logDebug("FileFactory", "FileAdapter");
            return new LocalFileSource(file);
        }
    }
}
