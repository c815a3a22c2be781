/*
 * Checks that MediaExtensions.join separates entries with bare commas, returns a single entry as
 * it is, and returns an empty string for an empty array.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaExtensionsTest {

    @Test
    public void joinPutsBareCommasBetween() {
        assertEquals("7z,cbr", MediaExtensions.join(new String[] {"7z", "cbr"}));
        assertEquals("apk", MediaExtensions.join(new String[] {"apk"}));
        assertEquals("", MediaExtensions.join(new String[0]));
    }
}
