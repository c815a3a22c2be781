/*
 * Wraps a plain File. getSize gives File.length(), which is 0 when the file does not exist.
 */
package app.storage;

import java.io.File;

public class LocalFileSource implements FileSource {

   private File file;

    public LocalFileSource(File file) {
        this.file = file;
    }

    @Override
    public long getSize() {
        return file.length();
    }

    @Override
    public File getFile() {
        return file;
    }
}
