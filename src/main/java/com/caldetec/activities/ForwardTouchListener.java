/*
 * Hands each touch to the view's own onTouchEvent, then returns true so the event counts as
 * consumed whatever that method returned.
 */
package com.caldetec.activities;

import android.view.MotionEvent;
import android.view.View;

final class ForwardTouchListener implements View.OnTouchListener {
    private final PostDetailActivity activity;

    ForwardTouchListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        view.onTouchEvent(event);
        return true;
    }
}
