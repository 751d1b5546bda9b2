/*
 * Runs on the handler after a MyPosts request succeeds: it empties the activity's items list, has
 * the activity refresh its display, then shows a decoded toast.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class MyPostsClearSuccess implements Runnable {

    private final MyPostsCallback owner;

    MyPostsClearSuccess(MyPostsCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MyPostsCallback.getActivity(owner).items.clear();
        MyPostsCallback.getActivity(owner).notifyPostsChanged();
        ToastUtil.showToast(
                MyPostsCallback.getActivity(owner),
                StringDecoder.decode(""));
    }
}
