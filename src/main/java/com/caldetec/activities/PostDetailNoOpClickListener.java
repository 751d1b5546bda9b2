/*
 * Click listener whose click does nothing, so tapping the view it is attached to has no effect.
 */
package com.caldetec.activities;

import android.view.View;

final class PostDetailNoOpClickListener
        implements android.view.View.OnClickListener {

    PostDetailNoOpClickListener(PostDetailActivity postdetailactivity) {
        activity = postdetailactivity;
    }

    public final void onClick(View view) {
    }

    private final PostDetailActivity activity;
}
