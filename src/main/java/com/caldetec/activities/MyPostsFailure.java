/*
 * Handler task for a failed MyPosts request; it only shows a decoded toast and leaves the
 * activity's items list untouched.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class MyPostsFailure implements Runnable {

    private final MyPostsCallback owner;

    MyPostsFailure(MyPostsCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(MyPostsCallback.getActivity(owner),
                StringDecoder.decode(""));
    }
}
