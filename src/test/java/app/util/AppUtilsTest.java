/*
 * Exercises the static AppUtils helpers against the Robolectric application. Each test builds its
 * expected values from the same date format, Calendar, resources or shadows the helpers read, and
 * compares the results. The tests share no state beyond the application and its files dir; the
 * locale test puts back the JVM default locale it changes.
 */
package app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.*;
import android.net.*;

import com.alrorio.hdownload.R;
import com.alrorio.hdownload.widgets.BadgeDrawable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** AppUtils (its six comparators are driven by the lists' sort dialog tests). */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void timestampAndPeriodStartsAreLocalMidnightsInTheStoredFormat() throws Exception {
        // The pattern the helpers' strings are expected to follow; results are compared by parsing
        // or formatting with it.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Cut to whole seconds because the format drops milliseconds; for example, 12345678 ms
        // becomes 12345000, so a stamp from the same second is not counted as earlier.
        long before = System.currentTimeMillis() / 1000 * 1000;
        long stamp = format.parse(AppUtils.currentTimestamp()).getTime();
        assertTrue(stamp >= before && stamp <= System.currentTimeMillis());

        Calendar day = Calendar.getInstance();
        // Midnight today; the milliseconds left in the Calendar are hidden by the seconds-only
        // format.
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // Period 1 starts at today's midnight, period 2 at the week's Sunday, and period 3 at the
        // month's first day.
        assertEquals(format.format(day.getTime()), AppUtils.formatPeriodStart(1));
        Calendar sunday = (Calendar) day.clone();
        // Calendar.SUNDAY is 1, so on a Wednesday (4) this adds -3 days; on a Sunday it adds 0.
        sunday.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        assertEquals(format.format(sunday.getTime()), AppUtils.formatPeriodStart(2));
        // Reuses day, still at midnight, moved to the first of the month.
        day.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(format.format(day.getTime()), AppUtils.formatPeriodStart(3));
    }

    @Test
    public void extensionStripAndUniqueNames() throws Exception {
        // Surrounding spaces are trimmed and only the last extension is removed.
        assertEquals("a.tar", AppUtils.stripExtension(" a.tar.gz "));
        // A name with no dot comes back unchanged.
        assertEquals("readme", AppUtils.stripExtension("readme"));
        File dir = app.getFilesDir();
        // The first name offered is already numbered (1); after x(1).mp4 exists, the next one is
        // x(2).mp4.
        assertEquals("x(1).mp4", AppUtils.uniqueFileName("x", "mp4", dir.getPath()));
        assertTrue(new File(dir, "x(1).mp4").createNewFile());
        assertEquals("x(2).mp4", AppUtils.uniqueFileName("x", "mp4", dir.getPath()));
    }

    @Test
    public void emptyOrOutOfRangeLocaleEntryKeepsTheLocaleAndBadgeLayerIsReused() {
        Locale before = Locale.getDefault();
        try {
            // Index 2 sets German; the indexes 0, 99 and -1 that follow leave it in place, as the
            // assertion after them shows.
            AppUtils.applyLocale(app, 2);
            AppUtils.applyLocale(app, 0);
            AppUtils.applyLocale(app, 99);
            AppUtils.applyLocale(app, -1);
            assertEquals(Locale.GERMAN, app.getResources().getConfiguration().locale);
            // Index 1 sets US English both on the resources' configuration and as the JVM default,
            // which is why finally restores the saved default for later tests.
            AppUtils.applyLocale(app, 1);
            assertEquals(Locale.US, app.getResources().getConfiguration().locale);
            assertEquals(Locale.US, Locale.getDefault());
        } finally {
            Locale.setDefault(before);
        }

        // The second layer carries the badge id; the first setBadge puts a BadgeDrawable there and
        // the second updates that same object.
        LayerDrawable icon = new LayerDrawable(new Drawable[]{new ColorDrawable(), new ColorDrawable()});
        icon.setId(1, R.id.ic_badge);
        AppUtils.setBadge(app, icon, "3");
        Drawable badge = icon.findDrawableByLayerId(R.id.ic_badge);
        assertTrue(badge instanceof BadgeDrawable);
        AppUtils.setBadge(app, icon, "4");
        assertSame(badge, icon.findDrawableByLayerId(R.id.ic_badge));
    }

    @Test
    public void networkChecksReadTheActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, both checks report false.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(AppUtils.isNetworkAvailable(app));
        assertFalse(AppUtils.isWifiConnected(app));
        // A mobile network that is still connecting counts as available but not as Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTING));
        assertTrue(AppUtils.isNetworkAvailable(app));
        assertFalse(AppUtils.isWifiConnected(app));
        // A disconnected Wi-Fi network is not available, yet isWifiConnected reports true for it,
        // so that check goes by the network's type rather than its connection state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(AppUtils.isNetworkAvailable(app));
        assertTrue(AppUtils.isWifiConnected(app));
    }

    @Test
    public void eachFileTypeHasItsIconAndOthersTheGenericOne() {
        // Indexed by type: 0 and 7 share the generic icon, and 1 to 6 each have their own.
        int[] icons = {R.drawable.w_ic_others, R.drawable.w_ic_document, R.drawable.w_ic_store, R.drawable.w_ic_video,
                R.drawable.w_ic_music, R.drawable.w_ic_software, R.drawable.w_ic_photo, R.drawable.w_ic_others};
        for (int type = 0; type < icons.length; type++) assertEquals(icons[type], AppUtils.iconForType(type));
    }
}
