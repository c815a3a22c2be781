package app.storage;

import java.io.File;

import a.b.f.g.a_2;

public class DocumentFileSource implements FileSource {

    File file;
    a_2 documentFile;

    public DocumentFileSource(File file, String directory) {
        this.file = file;
        // Looked up once, when constructed. A null result is kept, and getSize then reports 0.
        this.documentFile = DocumentFiles.getDocumentFile(file, false, directory);
    }

    @Override
    public long getSize() {
        if (documentFile != null) {
            return documentFile.e();
        }
        return 0;
    }

    @Override
    public File getFile() {
        return file;
    }
}
