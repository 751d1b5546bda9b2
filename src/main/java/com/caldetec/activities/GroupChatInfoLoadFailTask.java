/*
 * Handles a failed group info load on the UI thread. Unless the activity is already finishing, it
 * stops the shimmer placeholder and shows an error toast.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class GroupChatInfoLoadFailTask implements Runnable {
    private final GroupChatInfoLoadCallback callback;

    GroupChatInfoLoadFailTask(GroupChatInfoLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The check keeps the task from touching views or toasting after the screen is closing.
        if (!GroupChatInfoLoadCallback.getActivity(this.callback).isFinishing()) {
            GroupChatInfoLoadCallback.getActivity(this.callback).stopShimmer();
            ToastUtil.showToast(GroupChatInfoLoadCallback.getActivity(this.callback), StringDecoder.decode(""));
        }
    }
}
