package com.caldetec.net;

/**
 * 401 拦截复位任务：重置 {@link HttpUtil#authExpired} 标志，使之后的 401 可再次被处理。
 */
final class ResetAuthRunnable implements Runnable {
    @Override
    public final void run() {
        HttpUtil.authExpired = false;
    }
}
