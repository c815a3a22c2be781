/*
 * Picks the sink with the same test FileSourceFactory uses: on Lollipop or above, a file under a
 * removable volume root goes to DocumentFileSink, and any other goes to RandomAccessFileSink. This
 * way a source and its sink take the same route.
 */
package app.storage;

import android.content.Context;

import app.download.util.StoragePathUtils;

public class FileSinkFactory {
    public static FileSink createSink(FileSource fileSource,
                                      String mode, Context context, String directory) {
      if (StoragePathUtils.isLollipopOrAbove() && DocumentFiles.getExtSdCardFolder(fileSource.getFile()) != null) {
          return DocumentFileSink.open(fileSource.getFile(), mode, context, directory);
      } else {
          return new RandomAccessFileSink(fileSource.getFile(), mode, context);
      }
  }
}
