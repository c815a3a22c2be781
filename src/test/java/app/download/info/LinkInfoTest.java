/*
 * Round-trips a LinkInfo through an Android Parcel and compares the original and the copy by
 * toString, so a field written or read out of order shows up as a mismatch.
 */
package app.download.info;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkInfoTest {

    @Test
    public void everyFieldSurvivesTheParcel() {
        LinkInfo info = new LinkInfo();
        info.setUrl("http://h/a b.zip");
        info.setDestination("http://h/a%20b.zip");
        // Above Integer.MAX_VALUE, so a length narrowed to int on the way through would change.
        info.setContentLength(5000000000L);
        info.setSupportMultiParts(1);
        info.setFileName("a b.zip");
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        LinkInfo copy = LinkInfo.CREATOR.createFromParcel(parcel);
        assertEquals(info.toString(), copy.toString());
    }
}
