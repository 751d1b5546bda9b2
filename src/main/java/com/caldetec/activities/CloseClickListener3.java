/*
 * Closes the image viewer by finishing its activity when the attached view is clicked.
 */
package com.caldetec.activities;

import android.view.View;

final class CloseClickListener3 implements View.OnClickListener {
    private final ViewImageActivity viewer;

    CloseClickListener3(ViewImageActivity viewer) {
        this.viewer = viewer;
    }

    @Override public final void onClick(View v) {
        viewer.finish();
    }
}
