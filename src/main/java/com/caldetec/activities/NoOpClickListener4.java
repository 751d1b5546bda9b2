/*
 * Empty click handler: attaching it consumes taps on a view without triggering any action.
 */
package com.caldetec.activities;

import android.view.View;

final class NoOpClickListener4 implements View.OnClickListener {

    private final MyPostsActivity activity;

    NoOpClickListener4(MyPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {}
}
