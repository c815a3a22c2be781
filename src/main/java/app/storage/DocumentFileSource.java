/*
 * Reports the size of a file under a removable volume through the DocumentFile that DocumentFiles
 * resolves when the source is built.
 */
package app.storage;

import java.io.File;

import android.support.v4.provider.DocumentFile;

public class DocumentFileSource implements FileSource {

    File file;
    DocumentFile documentFile;

    public DocumentFileSource(File file, String directory) {
        this.file = file;
        // The lookup may create an empty document when none of that name exists. A null result
        // makes getSize return 0.
        this.documentFile = DocumentFiles.getDocumentFile(file, false, directory);
    }

    @Override
    public long getSize() {
        if (documentFile != null) {
            return documentFile.length();
        }
        return 0;
    }

    @Override
    public File getFile() {
        return file;
    }
}
