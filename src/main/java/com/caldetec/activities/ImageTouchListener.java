/*
 * Forwards every touch on its view to the viewer's handleTouch and returns that result, which
 * tells Android whether the event was consumed.
 */
package com.caldetec.activities;

import android.view.MotionEvent;
import android.view.View;

final class ImageTouchListener implements View.OnTouchListener {
    private final ViewImageActivity viewer;

    ImageTouchListener(ViewImageActivity viewer) {
        this.viewer = viewer;
    }

    @Override public final boolean onTouch(View v, MotionEvent event) {
        return ViewImageActivity.handleTouch(viewer, event);
    }
}
