/*
 * Opens the viewer's options by calling ViewImageActivity.showOptions on click.
 */
package com.caldetec.activities;

import android.view.View;

final class OptionClickListener implements View.OnClickListener {
    private final ViewImageActivity viewer;

    OptionClickListener(ViewImageActivity viewer) {
        this.viewer = viewer;
    }

    @Override public final void onClick(View v) {
        ViewImageActivity.showOptions(viewer);
    }
}
