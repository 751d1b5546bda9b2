/*
 * Click handler whose body is empty, so a view can accept taps without any effect.
 */
package com.caldetec.activities;

import android.view.View;

final class IgnoreClickListener implements View.OnClickListener {

    private final MyPostsActivity activity;

    IgnoreClickListener(MyPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {}
}
