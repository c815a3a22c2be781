/*
 * Writes bytes to a file reached through a content Uri, as the FileSink used for files under a
 * removable volume. A ParcelFileDescriptor is opened once through the ContentResolver, and a
 * FileChannel is built on its descriptor. Seek and write share that channel, so a seek sets where
 * the next write lands, and close must come last.
 */
package app.storage;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.download.util.LogUtils;

import android.support.v4.provider.DocumentFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.channels.NonWritableChannelException;

public class DocumentFileSink implements FileSink{

    private static final String TAG = DocumentFileSink.class.getSimpleName();
    private FileChannel channel;
    private boolean needsReopen;
    private long position;

    private ParcelFileDescriptor pfd;

    /**
     * The mode goes straight to openFileDescriptor, while FileSinkFactory hands the same string to
     * RandomAccessFileSink on its other path, so it must be valid for both, such as "rw".
     */
    public DocumentFileSink(Uri uri, String mode, Context context) throws FileNotFoundException {
        pfd = context.getContentResolver().openFileDescriptor(uri, mode);
        channel = new FileOutputStream(pfd.getFileDescriptor()).getChannel();
        needsReopen = false;
    }

    /**
     * Finds or creates the document through DocumentFiles. A null document becomes a
     * FileNotFoundException, so both failures leave the same way.
     */
    public static DocumentFileSink open(File file, String mode, Context context, String directory) {
        try {
            DocumentFile documentFile = DocumentFiles.getDocumentFile(file, false, directory);
            if (documentFile == null) {
                throw new FileNotFoundException("Document file null");
            }
            return new DocumentFileSink(documentFile.getUri(), mode, context);
        } catch (FileNotFoundException e) {
            // sneakyThrow lets the FileNotFoundException escape unwrapped although open declares
            // no checked exception.
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the bytes written, or -1 for any caught failure. On success the position field
     * follows the channel and data is cleared, ready to be refilled.
     */
    public int writeBuffer(ByteBuffer data){
        if (needsReopen) {
            try {
                channel.close();
                channel = new FileOutputStream(pfd.getFileDescriptor()).getChannel();
                needsReopen = false;
            } catch (IOException ioe) {
                LogUtils.logError(TAG, "write: "+ioe);
            }
        }
        try {
            int written = channel.write(data);
            position = channel.position();
            data.clear();
            return written;
        } catch (ClosedByInterruptException e) {
            LogUtils.logDebug(TAG, "Exception 1"+e);
            return -1;
        } catch (AsynchronousCloseException e) {
            LogUtils.logDebug(TAG, "Exception 2"+e);
            return -1;
        } catch (ClosedChannelException e) {
            LogUtils.logDebug(TAG, "Exception 3"+e);
            return -1;
        } catch (IOException e) {
            LogUtils.logDebug(TAG, "Exception 4"+e);
            return -1;
        } catch (NonWritableChannelException e) {
            LogUtils.logDebug(TAG, "Exception 5"+e);
            return -1;
        }
    }

    @Override
    public void seek(long newPosition) throws IOException {
        position = newPosition;
        // Past the current end, the next write extends the file from here.
        channel.position(position);
    }

    @Override
    public void close() throws IOException {
        // Closes the channel, then the descriptor it was built on.
        channel.close();
        pfd.close();
    }

    @Override
    public void write(byte[] data, int offset, int count) throws IOException {
        // writeBuffer's -1 for a failed write is passed on as an IOException.
        if (writeBuffer(ByteBuffer.wrap(data, offset, count)) < 0) {
            throw new IOException("write failed");
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
