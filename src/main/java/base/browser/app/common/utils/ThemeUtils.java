package base.browser.app.common.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

public class ThemeUtils {

    /**
     * The background colour of the context's theme (android:colorBackground), white when the
     * theme has none.
     */
    public static int getBackgroundColor(Context context) {
        TypedArray array = context.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.colorBackground});
        int color = array.getColor(0, Color.WHITE);
        array.recycle();
        return color;
    }
}
