/*
 * On click, starts the viewer's matrix animation through ViewImageActivity.startMatrixAnimation.
 */
package com.caldetec.activities;

import android.view.View;

final class ResetZoomClickListener implements View.OnClickListener {
    private final ViewImageActivity viewer;

    ResetZoomClickListener(ViewImageActivity viewer) {
        this.viewer = viewer;
    }

    @Override public final void onClick(View v) {
        ViewImageActivity.startMatrixAnimation(viewer);
    }
}
