/*
 * Click handler that reloads posts through the static MyPostsActivity.reloadPosts, passing the
 * activity it was built with.
 */
package com.caldetec.activities;

import android.view.View;

final class MyPostsRefreshListener implements View.OnClickListener {
    private final MyPostsActivity activity;

    MyPostsRefreshListener(MyPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MyPostsActivity.reloadPosts(activity);
    }
}
