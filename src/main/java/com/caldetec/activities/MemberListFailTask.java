/*
 * Handles a failed member-list request on the main thread by ending the loading state, showing a
 * decoded toast and updating the empty view.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class MemberListFailTask implements Runnable {
    private final MemberListCallback callback;
    private final boolean refresh;

    MemberListFailTask(MemberListCallback callback, boolean refresh) {
        this.callback = callback;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        // Results arriving after the activity starts finishing are dropped.
        if (MemberListCallback.getActivity(callback).isFinishing()) {
            return;
        }
        // A callback that is no longer the activity's loadCallback belongs to a superseded request
        // and is ignored.
        if (MemberListCallback.getActivity(callback).loadCallback != callback) {
            return;
        }
        CreateGroupActivity.finishLoading(MemberListCallback.getActivity(callback));
        // Refresh failures leave the footer alone; only page loads hide it.
        if (!refresh) {
            CreateGroupActivity.hideFooter(MemberListCallback.getActivity(callback));
        }
        ToastUtil.showToast(MemberListCallback.getActivity(callback), StringDecoder.decode(""));
        CreateGroupActivity.updateEmptyView(MemberListCallback.getActivity(callback));
    }
}
