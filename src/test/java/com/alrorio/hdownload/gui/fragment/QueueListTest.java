/*
 * Tests the queue page of MainActivity on tasks stored through ListTestBase. It sends the UPDATE
 * and ADD broadcasts that the list follows, then checks the rows, the service intents that the
 * buttons and dialogs start, and the database records and files left behind. The last three tests
 * run the base class's shared scenarios on page 0, with state 5 for the listed tasks.
 */
package com.alrorio.hdownload.gui.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.download.model.ChunkInfo;
import com.alrorio.hdownload.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The queue list (DownloadListFragment2, page 0 of MainActivity) on stored tasks. */
@RunWith(RobolectricTestRunner.class)
public class QueueListTest extends ListTestBase {

    /**
     * The task stored in state 7 is not shown, so the queue lists only the other two.
     */
    @Test
    public void queueShowsLiveProgressPausesResumesAndDropsCompletedTask() throws Exception {
        int paused = add("b.zip", 100, 1, 5, false);
        int running = add("c.pdf", 4096, 2, 1, false);
        add("done.mp3", 100, 3, 7, false);
        open(0);
        assertEquals(asList("b.zip", "c.pdf"), rows());

        // An UPDATE carrying state 3, percent 40 and 2048 bytes moves the bar to 40 and shows 2048
        // / 1024 as "2.0 KB".
        app.sendBroadcast(new Intent(UPDATE).putExtra("id", running).putExtra("state", 3)
                .putExtra("percent", 40).putExtra("current_size", 2048L));
        assertEquals(40, ((ProgressBar) row(1, R.id.progressBar)).getProgress());
        assertEquals("2.0 KB", text(row(1, 0), R.id.txt_size));
        // The state button sends INTERFACE with type 2 for the running row and type 3 for the
        // paused one.
        click(1, R.id.btn_state);
        assertService(INTERFACE, 2, running);
        click(0, R.id.btn_state);
        assertService(INTERFACE, 3, paused);
        assertEquals(app.getString(R.string.adapter_queue_message_init), text(row(0, 0), R.id.txt_message_item_state));

        // A state 7 update removes the row at once.
        app.sendBroadcast(new Intent(UPDATE).putExtra("id", running).putExtra("state", 7));
        assertEquals(asList("b.zip"), rows());
    }

    @Test
    public void failedRowDialogResumesAndRestartsAfterNetworkStorageAndSpaceChecks() throws Exception {
        // Its size of Long.MAX_VALUE / 2 makes row 0 the task that fails the free-space check.
        add("big.iso", Long.MAX_VALUE / 2, 6, 6, false);
        int failed = add("a.mp4", 10, 4, 6, false);
        // A chunk half done (5 of 10 bytes) shows that a restart, unlike a resume, zeroes it.
        ChunkInfo chunk = db.getChunks(failed).get(0);
        chunk.setCurrentSize(5);
        db.updateChunk(chunk);
        open(0);
        click(1, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertService(INTERFACE, 3, failed);
        // Returns the task to state 6 so that its row opens the same dialog again for the restart
        // checks.
        app.sendBroadcast(new Intent(UPDATE).putExtra("id", failed).putExtra("state", 6));

        assertRestartRefused(1, 0, DialogInterface.BUTTON_NEUTRAL);
        click(1, 0);
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, db.getTask(failed).getState());
        assertEquals(0, db.getChunks(failed).get(0).getCurrentSize());
        // ADD carries no type extra, so -1 is read back. The restarted task is listed after
        // big.iso with the initial message.
        assertService(ADD, -1, failed);
        assertEquals(asList("big.iso", "a.mp4"), rows());
        assertEquals(app.getString(R.string.adapter_queue_message_init), text(row(1, 0), R.id.txt_message_item_state));
    }

    @Test
    public void longPressSheetRenamesShowsPropertiesSharesResumesRestartsAndRemoves() throws Exception {
        int failed = add("a.mp4", 10, 4, 6, true);
        int paused = add("b.zip", 10, 1, 5, true);
        int running = add("r.bin", 10, 6, 1, true);
        open(0);
        app.sendBroadcast(new Intent(UPDATE).putExtra("id", running).putExtra("state", 3));
        // Long-pressing the row that is in state 3 after the broadcast opens no sheet.
        row(2, 0).performLongClick();
        assertNull(ShadowDialog.getLatestDialog());
        holdAndLift(0);
        // A held touch opens the sheet only, not also the AlertDialog that a click on this row
        // opens.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        renameFromSheet(0, failed, "z.mp4");

        sheet(0, R.id.property_file);
        View props = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("http://127.0.0.1/a.mp4", text(props, R.id.dialog_property_url));
        assertEquals("10 B", text(props, R.id.dialog_property_size));

        assertSheetSharesLink(0, "http://127.0.0.1/a.mp4");

        row(1, 0).performLongClick();
        // The paused row's sheet hides rename. Its pause entry sends INTERFACE type 3, the same as
        // the state button on this row.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.rename_file).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.pause_file).performClick();
        assertService(INTERFACE, 3, paused);

        mount();
        // Restarting needs mounted storage; the restarted task moves to the end of the list.
        sheet(0, R.id.restart_file);
        assertEquals(0, db.getTask(failed).getState());
        assertService(ADD, -1, failed);
        assertEquals(asList("b.zip", "r.bin", "z.mp4"), rows());

        sheet(0, R.id.remove_file);
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(new File(dir, "b.zip").exists());
        // The neutral choice keeps the file, but the record is gone: its record id reads 0, while
        // a kept task's equals its id.
        assertEquals(0, db.getTask(paused).getRecordId());
        sheet(1, R.id.remove_file);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(dir, "z.mp4").exists());
        assertEquals(asList("r.bin"), rows());
    }

    /** The type codes that the link screen stores: 1 document ... 7 other. */
    @Test
    public void eachStoredTypeShowsItsIconAndProgressColour() throws Exception {
        // Both tables are indexed by type - 1.
        int[] icons = {R.drawable.w_ic_document, R.drawable.w_ic_store, R.drawable.w_ic_video, R.drawable.w_ic_music,
                R.drawable.w_ic_software, R.drawable.w_ic_photo, R.drawable.w_ic_others};
        int[] colours = {R.color.progress_document, R.color.progress_compressed, R.color.progress_video,
                R.color.progress_music, R.color.progress_program, R.color.progress_photo, R.color.progress_other};
        for (int type = 1; type <= 7; type++) add("t" + type, 10, type, 5, false);
        open(0);
        ShadowLooper.idleMainLooper();
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        assertEquals(7, adapter.getItemCount());
        for (int i = 0; i < 7; i++) {
            // Holders are created and bound directly, so all seven rows are checked even when they
            // do not fit the 320 × 470 screen. The type is read from the title "t<n>", so row
            // order does not matter.
            RecyclerView.ViewHolder row = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            int type = Integer.parseInt(text(row.itemView, R.id.txt_title).substring(1));
            ImageView icon = row.itemView.findViewById(R.id.icon_type_file);
            assertEquals(icons[type - 1], shadowOf(icon.getDrawable()).getCreatedFromResId());
            ProgressBar bar = row.itemView.findViewById(R.id.progressBar);
            // The colour is read from the tint on layer 0 of the progress drawable.
            ColorFilter tint = ((LayerDrawable) bar.getProgressDrawable()).getDrawable(0).getColorFilter();
            assertEquals(app.getColor(colours[type - 1]), ((PorterDuffColorFilter) tint).getColor());
        }
    }

    @Test
    public void sortSearchHistoryAndTypeFilterReorderAndNarrowRows() throws Exception {
        sortHistoryAndSearch(0, 5);
        DownloadListFragment2 list = (DownloadListFragment2) activity.getSupportFragmentManager().getFragments().get(0);
        // The shared steps end newest first. Type 4 leaves only A.mp4, and the task added while
        // the filter is set stays hidden until the filter is cleared with 0.
        list.setFilterType(4);
        assertEquals(asList("A.mp4"), rows());
        app.sendBroadcast(new Intent(ADD).putExtra("id", add("d.zip", 1, 1, 0, false)));
        assertEquals(asList("A.mp4"), rows());
        list.setFilterType(0);
        assertEquals(asList("c.pdf", "A.mp4", "b.zip", "d.zip"), rows());
    }

    @Test
    public void iconTappedAfterARowAboveCompletedSelectsNoStalePosition() throws Exception {
        // The task above is completed by a state 7 broadcast, and the looper is idled before the
        // stale icon is tapped.
        staleIconTap(0, 5, a -> {
            app.sendBroadcast(new Intent(UPDATE).putExtra("id", a).putExtra("state", 7));
            ShadowLooper.idleMainLooper();
        });
    }

    @Test
    public void actionModeDeletesSelectedAndDeleteAllEmptiesTheQueueOnly() throws Exception {
        // With the positive button, delete-all also removes the last file, and the task in state 7
        // survives.
        deleteSelectedAndAll(0, 5, 7, DialogInterface.BUTTON_POSITIVE);
    }
}
