package com.caldetec.util;

import android.view.View;

/**
 * Click handler whose onClick does nothing when the view is tapped.
 */
final class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
