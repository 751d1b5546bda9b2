/*
 * Runs on the main thread after a follow list load fails. It ends the loading state, hides the
 * footer and shows a decoded error toast.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class FollowListErrorTask implements Runnable {
    private final FollowListCallback callback;

    FollowListErrorTask(FollowListCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The task does nothing when a newer request has replaced this callback as the activity's
        // loadCallback.
        if (FollowListCallback.getActivity(callback).loadCallback != callback) {
            return;
        }
        FollowListActivity.clearLoading(FollowListCallback.getActivity(callback));
        FollowListCallback.getActivity(callback).footerView.setVisibility(View.GONE);
        ToastUtil.showToast(FollowListCallback.getActivity(callback), StringDecoder.decode(""));
    }
}
