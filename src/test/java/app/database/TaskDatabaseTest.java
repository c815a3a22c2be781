/*
 * Exercises TaskDatabase under Robolectric, taking the database from the running BrowserApp and
 * creating rows through TaskCreator. One test checks how a task's byte range is split into chunks
 * by size and resumability. The other checks state and type queries, task and chunk updates, and
 * that deleting a task removes its chunks.
 */
package app.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.download.model.ChunkInfo;
import app.download.model.DownloadInfo;

import com.alrorio.hdownload.lightning.app.BrowserApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskDatabaseTest {
    private static final long MB = 1048576L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Relies on the test application being a BrowserApp; the cast fails otherwise.
     */
    private final TaskDatabase db = ((BrowserApp) app).getHistoryDatabase();

    private int create(long size, int type, int threads, boolean resumable, int state) {
        // A one-element array lets the lambda store the id, since Java lambdas may only capture
        // effectively final locals.
        int[] id = new int[1];
        new TaskCreator(app, "http://h/x", size, "/d", "x" + size, type, "bin", threads, resumable, 1, state,
                result -> id[0] = Integer.parseInt(result), null);
        // If TaskCreator had not delivered the id before returning, this returns 0.
        return id[0];
    }

    /** Asserts the count of chunks, then the first and last ranges. */
    private void assertPlan(int id, int count, long firstEnd, long lastBegin, long lastEnd) {
        List<ChunkInfo> chunks = db.getChunks(id);
        assertEquals(count, chunks.size());
        assertEquals(count, db.getTask(id).getChunks());
        assertEquals(0, chunks.get(0).getBegin());
        assertEquals(firstEnd, chunks.get(0).getEnd());
        assertEquals(lastBegin, chunks.get(count - 1).getBegin());
        assertEquals(lastEnd, chunks.get(count - 1).getEnd());
    }

    @Test
    public void chunkPlanFollowsTheRules() {
        // Expected plans: a non-resumable 10 MB task is one chunk from 0 to 10 MB. A resumable 10
        // MB task with 4 threads gives ten 1 MB chunks, the first ending at MB-1. 1.5 MB gives two
        // chunks, the second running from MB to the end. 2.5 MB with 4 threads also gives two, the
        // last covering MB to 2.5 MB. Just under 1 MB gives one chunk.
        assertPlan(create(10 * MB, 7, 4, false, 0), 1, 10 * MB, 0, 10 * MB);
        assertPlan(create(10 * MB, 7, 4, true, 0), 10, MB - 1, 9 * MB, 10 * MB);
        assertPlan(create(3 * MB / 2, 7, 2, true, 0), 2, MB - 1, MB, 3 * MB / 2);
        assertPlan(create(5 * MB / 2, 7, 4, true, 0), 2, MB - 1, MB, 5 * MB / 2);
        assertPlan(create(MB - 1, 7, 4, true, 0), 1, MB - 1, 0, MB - 1);
    }

    @Test
    public void tasksAreReadUpdatedAndDeletedWithTheirChunks() {
        int a = create(100, 1, 1, false, 0);
        int b = create(200, 4, 1, false, 7);
        create(300, 4, 1, false, 5);
        assertEquals(b, db.getTasksByState(7).get(0).getRecordId());
        // State 8 is expected to match all three tasks; countTasks(0) also counts all three, while
        // type 4 counts two.
        assertEquals(3, db.getTasksByState(8).size());
        assertEquals(2, db.getUnfinishedTasks().size());
        assertEquals(2, db.countTasks(4));
        assertEquals(3, db.countTasks(0));
        assertEquals("x200", db.getTask(b).getName());
        // An unknown id yields a task with record id 0, not null.
        assertEquals(0, db.getTask(999).getRecordId());

        DownloadInfo task = db.getTask(a);
        task.setState(7);
        assertEquals(true, db.updateTask(task));
        assertEquals(2, db.getTasksByState(7).size());
        ChunkInfo chunk = db.getChunks(a).get(0);
        chunk.setCurrentSize(60);
        assertEquals(true, db.updateChunk(chunk));
        assertEquals(60, db.getChunks(a).get(0).getCurrentSize());

        db.deleteTask(a);
        assertEquals(0, db.getTask(a).getRecordId());
        assertEquals(0, db.getChunks(a).size());
        // b's single chunk survives, so deletion reaches only the deleted task's chunks.
        assertEquals(1, db.getChunks(b).size());
    }
}
