/*
 * Runnable posted to the UI thread when group creation fails; it ends the activity's submit state
 * through finishSubmit, then shows a decoded toast on that same activity.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class CreateFailTask implements Runnable {
    private final CreateGroupCallback callback;

    CreateFailTask(CreateGroupCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        CreateGroupInfoActivity.finishSubmit(CreateGroupCallback.getActivity(callback));
        ToastUtil.showToast(CreateGroupCallback.getActivity(callback), StringDecoder.decode(""));
    }
}
