/*
 * Checks that FileSourceFactory and FileSinkFactory send a file under a removable card's folder
 * through the picked document tree and any other file through a local random-access file. The test
 * fakes a second storage volume by giving BrowserApp a context whose getExternalFilesDirs reports
 * a second directory under a temporary card folder. The Docs provider backs the picked tree with a
 * flat temporary folder. The write helper runs the same seek, partial write and close on both
 * routes and checks the resulting size, so both sinks must behave alike.
 */
package app.storage;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import com.alrorio.hdownload.lightning.app.BrowserApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FileSinkFactoryTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Writes 8, 7 at offset 2 through the routed sink; returns the routed source. */
    private FileSource write(File file, String treeUri) throws IOException {
        FileSource source = FileSourceFactory.createFileSource(file, treeUri);
        FileSink sink = FileSinkFactory.createSink(source, "rw", app, treeUri);
        sink.seek(2);
        sink.write(new byte[]{9, 8, 7, 6}, 1, 2);
        sink.close();
        // seek(2) plus the two bytes taken from index 1 (8 and 7) gives size 4, with offsets 0 and
        // 1 left zero; callers compare against {0, 0, 8, 7}.
        assertEquals(4, source.getSize());
        return source;
    }

    @Test
    public void cardFilesGoThroughThePickedTreeAndOthersThroughRandomAccessFile() throws Exception {
        File card = tmp.newFolder("1234-5678");
        File tree = tmp.newFolder("tree");
        // Docs reads its folder from this static field, so it is set before the provider is built.
        Docs.root = tree;
        // Registers Docs under the authority docs, which the tree URI below is built with.
        Robolectric.buildContentProvider(Docs.class).create("docs");
        // Second external-files directory, placed inside card, so that paths under card are the
        // ones expected to take the tree route, as the assertions check.
        File secondary = new File(card, "Android/data/" + app.getPackageName() + "/files/external");
        // Swaps the context BrowserApp holds statically for one that reports the real external
        // files dir first and the fake card dir second.
        ReflectionHelpers.setStaticField(BrowserApp.class, "appContext", new ContextWrapper(app) {
            @Override
            public File[] getExternalFilesDirs(String type) {
                return new File[]{app.getExternalFilesDir(type), secondary};
            }
        });
        // Docs resolves every document id against its root alone, so the document created for
        // a.bin lands directly in the tree folder, as checked below.
        String treeUri = DocumentsContract.buildTreeDocumentUri("docs", "tree").toString();
        byte[] written = {0, 0, 8, 7};

        // The card path Download/a.bin becomes plain a.bin in the tree folder, because Docs keeps
        // a flat folder.
        assertTrue(write(new File(card, "Download/a.bin"), treeUri) instanceof DocumentFileSource);
        assertArrayEquals(written, Files.readAllBytes(new File(tree, "a.bin").toPath()));
        // After a restart (an empty cache) the file is found again, not created anew.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(DocumentFiles.class, "documentFileCache")).clear();
        // Had the lookup created a new document, Docs would name it 1a.bin, and it would be empty,
        // giving size 0 instead of the 4 bytes written before.
        FileSource again = FileSourceFactory.createFileSource(new File(card, "Download/a.bin"), treeUri);
        assertEquals(4, again.getSize());
        FileSink closed = FileSinkFactory.createSink(again, "rw", app, treeUri);
        closed.close();
        // A closed sink must reject later writes with IOException.
        assertThrows(IOException.class, () -> closed.write(new byte[]{1}, 0, 1));
        // A path outside the card goes through the same helper but comes back as LocalFileSource,
        // and the bytes land in that file itself.
        assertTrue(write(new File(tmp.getRoot(), "b.bin"), treeUri) instanceof LocalFileSource);
        assertArrayEquals(written, Files.readAllBytes(new File(tmp.getRoot(), "b.bin").toPath()));
    }

    /** The document tree the user picked, kept in the folder root: a document id is a file name. */
    public static class Docs extends ContentProvider {
        /**
         * Folder behind every document; set by the test before the provider is created.
         */
        static File root;

        /**
         * Maps a document URI to a file by its document id only, so the tree and the parent part
         * of the URI play no role.
         */
        private static File file(Uri uri) {
            return new File(root, DocumentsContract.getDocumentId(uri));
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) { // createDocument, never over a taken name
            // Prefixes 1 until the name is free: a taken a.bin becomes 1a.bin, then 11a.bin.
            String name = extras.getString(Document.COLUMN_DISPLAY_NAME);
            while (new File(root, name).exists()) name = "1" + name;
            try {
                new File(root, name).createNewFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Bundle out = new Bundle();
            // The new URI is built on the parent URI the caller passed in extras under uri, with
            // the final, possibly prefixed name as its id.
            out.putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(extras.getParcelable("uri"), name));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A URI ending in /children lists every file in root; any other URI describes the
            // single file its id names.
            boolean children = uri.getPath().endsWith("/children");
            for (File f : children ? root.listFiles() : new File[]{file(uri)}) {
                // Each row reports write support and the file's current length, which the size
                // checks in the test read.
                cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, f.getName()).add(Document.COLUMN_DISPLAY_NAME, f.getName())
                        .add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_WRITE).add(Document.COLUMN_SIZE, f.length());
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the real file in the mode string the client asked for, parsed by
            // ParcelFileDescriptor.parseMode.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            // Nothing to set up, since root is static and set by the test.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
