/*
 * Read side of a file: its current length and the File it names.
 */
package app.storage;

import java.io.File;

public interface FileSource {
    long getSize();
    File getFile();
}
