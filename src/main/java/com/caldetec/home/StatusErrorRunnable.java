/*
 * Posted to the main thread when a status request fails; shows a fixed decoded toast using the
 * owning fragment's context, reached through the handler.
 */
package com.caldetec.home;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

/** 主线程显示状态请求失败。 */
final class StatusErrorRunnable implements Runnable {
    private final StatusResponseHandler parent;
    StatusErrorRunnable(StatusResponseHandler parent) {
        this.parent = parent;
    }
    @Override
    public void run() {
        ToastUtil.showToast(StatusResponseHandler.getOwner(parent).context, StringDecoder.decode(""));
    }
}
