package com.alrorio.hdownload.gui.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.*;
import android.widget.EditText;
import android.widget.TextView;

import app.database.TaskCreator;
import app.database.TaskDatabase;
import app.util.AppUtils;
import com.alrorio.hdownload.R;
import com.alrorio.hdownload.gui.activity.MainActivity;
import com.alrorio.hdownload.lightning.app.BrowserApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.IntConsumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

/** Shared steps of the two list tests: stored tasks, MainActivity on a page, rows, dialogs. */
abstract class ListTestBase {
    static final String UPDATE = "com.alrorio.hdownload.utils.constant.update.service";
    static final String ADD = "com.alrorio.hdownload.utils.constant.add";
    static final String INTERFACE = "com.alrorio.hdownload.utils.constant.update.interface";
    final Application app = RuntimeEnvironment.getApplication();
    final TaskDatabase db = ((BrowserApp) app).getHistoryDatabase();
    final File dir = new File(app.getFilesDir(), "dl");
    AppCompatActivity activity;
    RecyclerView rv, queue;

    int add(String name, long size, int type, int state, boolean file) throws Exception {
        int[] id = {0};
        new TaskCreator(app, "http://127.0.0.1/" + name, size, dir.getPath(), name, type, "x", 1, true, 0, state,
                r -> id[0] = Integer.parseInt(r), null);
        dir.mkdirs();
        if (file) assertTrue(new File(dir, name).createNewFile());
        return id[0];
    }

    void date(int id, String date) {
        db.getWritableDatabase().execSQL("UPDATE tasks SET date=? WHERE id=?", new Object[]{date, id});
    }

    /** Opens MainActivity on the queue (0) or finished (1) page; rv is that page's list. */
    void open(int page) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.main_pager)).setCurrentItem(page, false);
        queue = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        rv = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(page).getView();
        shadowOf(app).clearStartedServices();
    }

    /** The titles shown by list (rv or queue), after pending work and a layout of the screen. */
    List<String> rows(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.txt_title));
        return out;
    }

    List<String> rows() {
        return rows(rv);
    }

    /** A view of row i, or with id 0 the row itself (the one that takes clicks and long presses). */
    View row(int i, int id) {
        rows();
        View row = rv.findViewHolderForAdapterPosition(i).itemView;
        return id == 0 ? row : row.findViewById(id);
    }

    void click(int rowIndex, int id) {
        row(rowIndex, id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Holds a finger on row i past the long-press timeout, then lifts it. */
    void holdAndLift(int i) {
        View row = row(i, 0);
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    void press(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    void sheet(int rowIndex, int entry) {
        row(rowIndex, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Renames the task (id) on row through its sheet; the file, the record and the row follow. */
    void renameFromSheet(int row, int id, String name) {
        sheet(row, R.id.rename_file);
        edit(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(name);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(dir, name).exists());
        assertEquals(name, db.getTask(id).getName());
        assertEquals(name, rows().get(row));
    }

    void assertSheetSharesLink(int row, String url) {
        sheet(row, R.id.share_file);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    void menu(int item, int choice) {
        shadowOf(activity).clickMenuItem(item);
        if (choice != 0) ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        ShadowLooper.idleMainLooper();
    }

    void assertService(String action, int type, int id) {
        Intent in = shadowOf(app).getNextStartedService();
        assertEquals(action, in.getAction());
        assertEquals(type, in.getIntExtra("type", -1));
        assertEquals(id, in.getIntExtra("id", -1));
    }

    String text(View dialogOrRow, int id) {
        return ((TextView) dialogOrRow.findViewById(id)).getText().toString();
    }

    static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    void assertToast(int text) {
        assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast().toString());
    }

    void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
    }

    /**
     * A restart from the dialog that opens on clicking row (button) is refused, in this order,
     * without network, without mounted storage, and (bigRow) without room for the total size.
     */
    void assertRestartRefused(int row, int bigRow, int button) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(row, 0);
        press(button);
        assertToast(R.string.dialog_msg_no_internet_connection);
        shadowOf(cm).setActiveNetworkInfo(network);
        click(row, 0);
        press(button);
        assertToast(R.string.toast_sd_card_not_written);
        mount();
        click(bigRow, 0);
        press(button);
        assertToast(R.string.msg_low_storage_capacity);
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Stores b.zip (oldest; 4 GiB, where an int difference flips sign), A.mp4 (dated this month's
     * start, smallest) and c.pdf (newest) in state, opens page, drives the six sort buttons (on
     * AppUtils' comparators), the four history choices and the search; ends newest first.
     */
    void sortHistoryAndSearch(int page, int state) throws Exception {
        date(add("b.zip", (1L << 32) + 50, 1, state, false), "2000-01-01 00:00:00");
        String month = AppUtils.formatPeriodStart(3);
        date(add("A.mp4", 100, 4, state, false), month);
        date(add("c.pdf", 200, 2, state, false), "2099-01-01 00:00:00");
        open(page);
        int[] buttons = {R.id.sort_name_in, R.id.sort_name_de, R.id.sort_size_in, R.id.sort_size_de, R.id.sort_date_in, R.id.sort_date_de};
        String[][] orders = {{"A.mp4", "b.zip", "c.pdf"}, {"c.pdf", "b.zip", "A.mp4"}, {"A.mp4", "c.pdf", "b.zip"},
                {"b.zip", "c.pdf", "A.mp4"}, {"b.zip", "A.mp4", "c.pdf"}, {"c.pdf", "A.mp4", "b.zip"}};
        for (int i = 0; i < buttons.length; i++) {
            menu(R.id.action_sort, buttons[i]);
            assertEquals(asList(orders[i]), rows());
        }

        List<String> both = asList("c.pdf", "A.mp4"), newest = asList("c.pdf");
        menu(R.id.action_history, R.id.history_this_month);
        assertEquals(both, rows());
        menu(R.id.action_history, R.id.history_today);
        assertEquals(month.equals(AppUtils.formatPeriodStart(1)) ? both : newest, rows());
        menu(R.id.action_history, R.id.history_this_week);
        assertEquals(month.compareTo(AppUtils.formatPeriodStart(2)) >= 0 ? both : newest, rows());
        menu(R.id.action_history, R.id.history_all_time);
        assertEquals(3, rows().size());

        SearchView search = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("zip", false);
        assertEquals(asList("b.zip"), rows());
        search.setQuery("", false);
        assertEquals(3, rows().size());
    }

    /**
     * Stores a, b, c in state and opens page; removeFirst drops a (by id), and before the next
     * layout the icon that showed c is tapped: no stale position is selected.
     */
    void staleIconTap(int page, int state, IntConsumer removeFirst) throws Exception {
        int a = add("a", 10, 0, state, true);
        add("b", 10, 0, state, true);
        add("c", 10, 0, state, true);
        open(page);
        View icon = row(2, R.id.icon_container);
        removeFirst.accept(a);
        icon.performClick();
        ShadowLooper.idleMainLooper();
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.action_context_bar).getVisibility());
    }

    /**
     * Stores a, b, c, d (with files) in state and one task in otherState; taps icons to select
     * and unselect (the action mode counts them), deletes a and c from the list only, b with its
     * file, then all with allButton; the other task stays.
     */
    void deleteSelectedAndAll(int page, int state, int otherState, int allButton) throws Exception {
        for (String name : new String[]{"a", "b", "c", "d"}) add(name, 10, 0, state, true);
        int other = add("o", 10, 0, otherState, true);
        open(page);
        ActionBarContextView bar = activity.findViewById(R.id.action_context_bar);
        click(0, R.id.icon_container);
        click(0, R.id.icon_container);
        assertNotEquals(View.VISIBLE, bar.getVisibility());
        click(0, R.id.icon_container);
        click(2, R.id.icon_container);
        assertEquals("2", bar.getTitle().toString());
        activity.findViewById(R.id.action_delete).performClick();
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(asList("b", "d"), rows());
        assertTrue(new File(dir, "a").exists());

        click(0, R.id.icon_container);
        assertEquals("1", bar.getTitle().toString());
        activity.findViewById(R.id.action_delete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(dir, "b").exists());
        assertEquals(asList("d"), rows());

        menu(R.id.action_delete_all, 0);
        press(allButton);
        assertEquals(0, rows().size());
        assertEquals(allButton == DialogInterface.BUTTON_NEUTRAL, new File(dir, "d").exists());
        assertTrue(db.getTasksByState(state).isEmpty());
        assertEquals(other, db.getTask(other).getRecordId());
    }
}
