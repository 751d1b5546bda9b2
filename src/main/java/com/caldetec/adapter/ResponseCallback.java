/*
 * Callback that ActionClickListener passes to the form submission. Both onSuccess and onFailure
 * are empty, so the outcome of the request has no effect on the list.
 */
package com.caldetec.adapter;

import com.caldetec.net.UploadCallback;

/**
 * 请求回调（空实现）：成功与失败均不处理。
 */
final class ResponseCallback implements UploadCallback {
    private final ResultListAdapter adapter;

    ResponseCallback(ResultListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onSuccess(String msg) {
    }

    @Override
    public final void onFailure(String msg) {
    }
}
