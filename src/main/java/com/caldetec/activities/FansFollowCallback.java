/*
 * Receives the result of a follow request for one fans list row. A success body is posted with the
 * row position to FansFollowResultTask on the activity's main handler, where the list and the
 * views are updated. A failure shows a toast with a fixed decoded message.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;
import com.caldetec.util.ToastUtil;
import com.caldetec.codec.StringDecoder;

/**
 * 请求回调，结果通过 post 交给 FansFollowResultTask 处理
 */
final class FansFollowCallback implements UploadCallback {

    private final FansListActivity activity;
    private final int position;

    FansFollowCallback(FansListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    /**
     * Static accessor that FansFollowResultTask uses to reach the activity held in the private
     * field.
     */
    static FansListActivity getActivity(FansFollowCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String r) {
        activity.mainHandler.post(new FansFollowResultTask(this, r, position));
    }

    @Override
    public final void onFailure(String error) {
        ToastUtil.showToast(activity, StringDecoder.decode(""));
    }
}
