/*
 * Posted to the main thread when a like request fails; shows a fixed decoded toast using the
 * owning fragment's context, reached through the handler.
 */
package com.caldetec.home;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

/** 主线程显示点赞失败。 */
final class LikeErrorRunnable implements Runnable {
    private final LikeResponseHandler parent;
    LikeErrorRunnable(LikeResponseHandler parent) {
        this.parent = parent;
    }
    @Override
    public void run() {
        ToastUtil.showToast(LikeResponseHandler.getOwner(parent).context, StringDecoder.decode(""));
    }
}
