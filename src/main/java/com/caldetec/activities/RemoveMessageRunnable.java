/*
 * UI-thread handling of a failed send request from ActionResultCallback. It shows a fixed toast
 * text, removes the message from the activity's list and refreshes the adapter.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.model.MediaInfo;
import com.caldetec.util.ToastUtil;

final class RemoveMessageRunnable implements Runnable {

    private final MediaInfo message;
    private final ActionResultCallback owner;

    RemoveMessageRunnable(ActionResultCallback owner, MediaInfo message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(ActionResultCallback.getActivity(owner), StringDecoder.decode(""));
        ActionResultCallback.getActivity(owner).messages.remove(message);
        ActionResultCallback.getActivity(owner).adapter.notifyDataSetChanged();
    }
}
