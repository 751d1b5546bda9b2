/*
 * Returns true for every touch, so the view's own onTouchEvent never runs and no click or scroll
 * it would derive follows.
 */
package com.caldetec.activities;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    private final PostDetailActivity activity;

    ConsumeTouchListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
