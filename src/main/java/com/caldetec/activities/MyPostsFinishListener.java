/*
 * Click handler that closes MyPostsActivity by calling finish on the instance given at
 * construction.
 */
package com.caldetec.activities;

import android.view.View;

final class MyPostsFinishListener implements View.OnClickListener {
    private final MyPostsActivity activity;

    MyPostsFinishListener(MyPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
