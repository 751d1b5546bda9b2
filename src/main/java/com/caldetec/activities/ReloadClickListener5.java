/*
 * On click, asks MyPostsActivity.openPage to open the page named by a fixed string that first
 * passes through StringDecoder.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;

final class ReloadClickListener5 implements View.OnClickListener {

    private final MyPostsActivity activity;

    ReloadClickListener5(MyPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MyPostsActivity.openPage(activity, StringDecoder.decode("NDgq"));
    }
}
