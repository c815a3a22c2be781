package app.download.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;

public class StoragePathUtils {

    public static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The file path of a document tree, e.g. the tree "primary:Download" gives
     * "/storage/emulated/0/Download" and "1234-5678:Movies" gives "/storage/1234-5678/Movies".
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getPath(Uri treeUri, Context context) {
        String documentId = DocumentsContract.getTreeDocumentId(treeUri);
        int colon = documentId.indexOf(':');
        String volumeId = colon >= 0 ? documentId.substring(0, colon) : documentId;
        String relativePath = colon >= 0 ? documentId.substring(colon + 1) : "";
        String volumePath = getVolumePath(volumeId, context);
        if (relativePath.isEmpty()) {
            return volumePath;
        }
        return volumePath + File.separator + relativePath;
    }

    /**
     * "primary" is the external storage; any other volume is the root of the app's files folder
     * on that volume whose name is the volume id.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String getVolumePath(String volumeId, Context context) {
        if ("primary".equalsIgnoreCase(volumeId)) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int index = path.lastIndexOf("/Android/data");
            if (index > 0 && new File(path.substring(0, index)).getName().equals(volumeId)) {
                return path.substring(0, index);
            }
        }
        return "/storage/" + volumeId;
    }
}
