/*
 * Handler task for a failed delete; it shows a decoded toast and leaves the activity's items list
 * as it was.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class PostDeleteFailure implements Runnable {

    private final PostDeleteCallback owner;

    PostDeleteFailure(PostDeleteCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(
                PostDeleteCallback.getActivity(owner),
                StringDecoder.decode(""));
    }
}
