package com.alrorio.hdownload.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * Turns one view away about the Y axis and the other in, leaving only the second one visible.
 */
public class FlipAnimator {

    private static final long HALF_DURATION = 150;

    /**
     * Flips from front to back when showBack is true, from back to front otherwise.
     */
    public static void flip(Context context, final View back, final View front, boolean showBack) {
        final View hidden = showBack ? front : back;
        final View shown = showBack ? back : front;

        float distance = 8000 * context.getResources().getDisplayMetrics().density;
        hidden.setCameraDistance(distance);
        shown.setCameraDistance(distance);

        // the turn starts from the face that was showing before
        shown.setVisibility(View.GONE);
        hidden.setVisibility(View.VISIBLE);

        ObjectAnimator turnOut = ObjectAnimator.ofFloat(hidden, "rotationY", 0f, 90f);
        turnOut.setDuration(HALF_DURATION);
        turnOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hidden.setVisibility(View.GONE);
                shown.setVisibility(View.VISIBLE);
            }
        });
        ObjectAnimator turnIn = ObjectAnimator.ofFloat(shown, "rotationY", -90f, 0f);
        turnIn.setDuration(HALF_DURATION);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(turnOut, turnIn);
        set.start();
    }
}
