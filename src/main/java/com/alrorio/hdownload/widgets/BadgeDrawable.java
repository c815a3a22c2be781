/*
 * Draws a count as white bold centred text on a red filled circle anchored to the top right corner
 * of the bounds. setText normalises and stores the count, decides whether it shows and requests a
 * redraw. draw then sizes the circle from the bounds and the measured text. setAlpha and
 * setColorFilter apply to both paints alike.
 */
package com.alrorio.hdownload.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A count in a red circle at the top right of the layer it fills. Nothing is drawn while the
 * count is empty or "0".
 */
public class BadgeDrawable extends Drawable {

    private final Paint badgePaint;
    private final Paint textPaint;
    /**
     * Reused on every draw to measure the text without allocating.
     */
    private final Rect textBounds = new Rect();

    private String count = "";
    /**
     * Starts false, so a new badge draws nothing before setText is called.
     */
    private boolean shown;

    public BadgeDrawable(Context context) {
        // Ten scaled pixels, so the text follows the user's font size; at a scaledDensity of 2 it
        // is 20 px.
        float textSize = 10 * context.getResources().getDisplayMetrics().scaledDensity;

        badgePaint = new Paint();
        badgePaint.setColor(Color.RED);
        badgePaint.setAntiAlias(true);
        badgePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!shown) {
            return;
        }
        Rect bounds = getBounds();
        // a circle filling the top right quarter, at least wide enough for the text
        float radius = Math.min(bounds.width(), bounds.height()) / 4f;
        textPaint.getTextBounds(count, 0, count.length(), textBounds);
        // Example: 48 by 48 bounds give radius 12. A text 30 px wide needs 30/2+2 = 17, so the
        // circle grows to 17 and reaches past the quarter.
        radius = Math.max(radius, textBounds.width() / 2f + 2);
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, badgePaint);
        // The CENTER alignment centres the text on centerX, and the baseline drops by half the
        // text height so the glyphs sit roughly mid-circle.
        canvas.drawText(count, centerX, centerY + textBounds.height() / 2f, textPaint);
    }

    /**
     * Sets the count to show.
     */
    public void setText(String count) {
        this.count = count == null ? "" : count;
        // Only the exact string "0" hides the badge; "00" or " " still draws.
        shown = !this.count.isEmpty() && !this.count.equals("0");
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        badgePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        badgePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The circle covers only part of the bounds and the rest stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
