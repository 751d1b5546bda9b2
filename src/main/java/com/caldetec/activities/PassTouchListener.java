/*
 * Returns false for each touch, so the event still goes on to the view's own touch handling and
 * click detection.
 */
package com.caldetec.activities;

import android.view.MotionEvent;
import android.view.View;

final class PassTouchListener implements View.OnTouchListener {
    private final PostDetailActivity activity;

    PassTouchListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
