/*
 * Positioned writing of byte ranges into a file; close ends its use.
 */
package app.storage;

import java.io.IOException;

public interface FileSink {

    public abstract void seek(long newPosition) throws IOException;

    public abstract void close() throws IOException;

    public abstract void write(byte[] data, int offset, int count) throws IOException;
}
