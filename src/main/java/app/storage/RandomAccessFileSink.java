/*
 * FileSink over a RandomAccessFile opened once in the constructor. Seek, write and close delegate
 * to it directly, so each write lands at the current position and advances it.
 */
package app.storage;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessFileSink implements FileSink {

    private RandomAccessFile randomAccessFile;

    /**
     * A FileNotFoundException, for example from mode "r" on a missing file, escapes unwrapped
     * through sneakyThrow although the constructor declares none.
     */
    public RandomAccessFileSink(File file, String mode, Context context) {
        try {
            randomAccessFile = new RandomAccessFile(file, mode);
        } catch (FileNotFoundException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void seek(long newPosition) throws IOException {
        randomAccessFile.seek(newPosition);
    }

    @Override
    public void close() throws IOException {
        randomAccessFile.close();
    }

    @Override
    public void write(byte[] data, int offset, int count) throws IOException {
        // A failed write surfaces as the IOException from RandomAccessFile itself, with no -1
        // return in between.
        randomAccessFile.write(data, offset, count);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
