/*
 * Lets the user pick a whole number with a label and a SeekBar in a dialog, then persists it. The
 * bar works in offsets from MIN: onCreateDialogView maps value to progress, and the listener maps
 * progress back for the label. onDialogClosed converts the final progress and asks the change
 * listener. Only if the listener accepts does it call setValue, which stores, persists and shows
 * the number.
 */
package com.alrorio.hdownload.widgets;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A count from 1 to android:max (10 when not given), picked with a SeekBar in a dialog. The
 * change listener hears the new count as an Integer; the summary shows the current one.
 */
public class SeekBarPreference extends DialogPreference {

    /**
     * Namespace for reading the platform max attribute out of the XML attribute set.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int MIN = 1;

    private final int max;
    private int value = MIN;
    private SeekBar seekBar;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once at construction; a missing attribute gives 10.
        max = attrs.getAttributeIntValue(ANDROID_NS, "max", 10);
    }

    /**
     * Does no range check and does not consult the change listener; only onDialogClosed asks the
     * listener first.
     */
    public void setValue(int value) {
        this.value = value;
        persistInt(value);
        setSummary(String.valueOf(value));
    }

    @Override
    protected View onCreateDialogView() {
        Context context = getContext();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        final TextView valueText = new TextView(context);
        valueText.setGravity(Gravity.CENTER_HORIZONTAL);
        valueText.setText(String.valueOf(value));

        seekBar = new SeekBar(context);
        // With max 10 the bar runs from 0 to 9, which maps to counts 1 to 10; max 1 leaves a
        // single position.
        seekBar.setMax(max - MIN);
        seekBar.setProgress(value - MIN);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                valueText.setText(String.valueOf(progress + MIN));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        layout.addView(valueText);
        layout.addView(seekBar);
        return layout;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Cancel or dismiss returns here, leaving value, storage and summary as they were.
        if (!positiveResult) {
            return;
        }
        // seekBar was set by onCreateDialogView when the dialog was built; for example, progress 4
        // gives count 5.
        int newValue = seekBar.getProgress() + MIN;
        // If the listener returns false, the value is neither changed, persisted nor shown in the
        // summary.
        if (callChangeListener(newValue)) {
            setValue(newValue);
        }
    }
}
