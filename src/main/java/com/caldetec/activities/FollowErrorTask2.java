/*
 * Runs on the main thread after a failed follow request and shows a decoded toast on the
 * SearchActivity that owns the callback.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class FollowErrorTask2 implements Runnable { // 请求失败处理
    private final FollowResponseCallback owner;
    FollowErrorTask2(FollowResponseCallback owner) { this.owner = owner; }
    @Override public final void run() {
        ToastUtil.showToast(FollowResponseCallback.getActivity(owner), StringDecoder.decode(""));
    }
}
