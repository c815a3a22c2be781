/*
 * Maps plain File paths on a removable volume to Storage Access Framework DocumentFile handles.
 * getExtSdCardPaths derives each volume root from the app's external files directories.
 * getExtSdCardFolder and getRelativePath place a file under one of those roots. getDocumentFile
 * then resolves the file in the granted tree Uri, keeping results in a static HashMap shared by
 * all callers.
 */
package app.storage;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import com.alrorio.hdownload.lightning.app.BrowserApp;

import app.download.util.LogUtils;

import android.support.v4.provider.DocumentFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DocumentFiles {

  private static final String TAG = DocumentFiles.class.getSimpleName();
  /**
   * Keyed by File.getPath(). An entry is returned only while both exists() and canWrite() hold on it.
   */
  private static HashMap<String, DocumentFile> documentFileCache = new HashMap<>();

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private static DocumentFile createLeafDocumentFile(DocumentFile parentDocumentFile,
      String filename) {
    LogUtils.logDebug(TAG, "createLeafDocumentFile: "+filename+"  mime: "+getMimeType(filename));
    return parentDocumentFile.createFile(getMimeType(filename), filename);
  }

  /**
   * The cache is checked first. The result is null when the file is under no external SD card
   * folder or when directory is null. Otherwise the leaf of that name under the tree Uri in
   * directory is found, or created when missing, and cached under this path.
   */
  public static DocumentFile getDocumentFile(File file, boolean isDirectory, String directory) {
    DocumentFile existing = getCachedDocumentFile(file.getPath());
    if (existing != null) {LogUtils.logDebug(TAG, "getDocumentFile: 1");
      return existing; }
    String relativePath = getRelativePath(file);
    if (relativePath == null || directory==null) { LogUtils.logDebug(TAG, "getDocumentFile: 2");
      return null; }
    LogUtils.logDebug(TAG, "getDocumentFile: 3.5");
    return createDocumentFile(file, isDirectory, relativePath, Uri.parse(directory));
  }

  static private DocumentFile createDocumentFile(File file, boolean isDirectory, String relativePath, Uri uri) {
    // Only the file's name is looked up, at the top level of the tree. A new document gets a MIME
    // type guessed from its extension.
    DocumentFile tree = DocumentFile.fromTreeUri(BrowserApp.getAppContext(), uri);
    DocumentFile documentFile = tree.findFile(file.getName());
    if (documentFile == null) documentFile = createLeafDocumentFile(tree, file.getName());
    documentFileCache.put(file.getPath(),documentFile);
    return documentFile;
  }

  private static DocumentFile getCachedDocumentFile(String path) {
    // A stale entry is not removed. It yields null, so getDocumentFile may resolve it again and
    // replace it.
    if (!documentFileCache.containsKey(path)) return null;
    DocumentFile documentFile = documentFileCache.get(path);
    return (documentFile.exists() && documentFile.canWrite()) ? documentFile : null;
  }

  /**
   * Returns the first root that is a string prefix of the canonical path, or null. An IOException
   * gives null without trying the remaining roots.
   */
  public static String getExtSdCardFolder(final File file) {
    for (String dir : getExtSdCardPaths()) {
      try { if (file.getCanonicalPath().startsWith(dir)) return dir; }
      catch(IOException e) {   LogUtils.logError(TAG, "getExtSdCardFolder: " + e);
      return null; }      }
    return null; }

  private static String getExtSdCardPath(final File file, final int end){
    // end is where "/Android/data" starts, so "/storage/X/Android/data/pkg/files/external" is cut
    // to "/storage/X". If canonicalizing fails, the uncanonicalized cut is kept.
    String returnPath=file.getAbsolutePath().substring(0, end);
    try { returnPath = new File(returnPath).getCanonicalPath(); }
    catch (IOException e) { LogUtils.logError(TAG, "getExtSdCardPaths: " + e); }
    return returnPath; }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static String[] getExtSdCardPaths() {
    final List<String> returnList = new ArrayList<>();
    for (File file : BrowserApp.getAppContext().getExternalFilesDirs("external")) {
      // The primary external files dir is skipped, so only secondary volumes are listed. Null
      // entries stand for volumes that are currently unavailable.
      if (file != null && !file.equals(BrowserApp.getAppContext().getExternalFilesDir("external"))) {
        int index = file.getAbsolutePath().lastIndexOf("/Android/data");
        if (index < 0) {
          LogUtils.logDebug(TAG, "Unexpected external file dir: " + file.getAbsolutePath());
        } else {
          returnList.add(getExtSdCardPath(file, index));
        }
      }
    }
    return returnList.toArray(new String[returnList.size()]);
  }

  private static String getRelativePath(File file) {
    String folder = getExtSdCardFolder(file);
    if (folder == null) { return null; }
    String relativePath;
    // The +1 also drops the slash: with root "/storage/X", "/storage/X/Download/a.mp4" gives
    // "Download/a.mp4".
    try { relativePath = file.getCanonicalPath().substring(folder.length()+1);
    } catch (IOException e) {  LogUtils.logError(TAG, "getDocumentFile: " + e);
      return null;}     LogUtils.logDebug(TAG, "relativePath: "+relativePath);
    return relativePath; }

  private static String getMimeType(String url){
    // getMimeTypeFromExtension returns null for an extension it does not know.
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));  }
}
