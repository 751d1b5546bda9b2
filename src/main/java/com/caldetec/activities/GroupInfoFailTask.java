/*
 * Runs on the UI thread after a failed avatar upload: it ends the upload state, hides the
 * uploading view, shows a decoded toast, and re-evaluates the submit button last so it sees the
 * finished state.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class GroupInfoFailTask implements Runnable {
    private final GroupInfoCallback callback;

    GroupInfoFailTask(GroupInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        CreateGroupInfoActivity.finishAvatarUpload(GroupInfoCallback.getActivity(callback));
        GroupInfoCallback.getActivity(callback).uploadingView.setVisibility(View.GONE);
        ToastUtil.showToast(GroupInfoCallback.getActivity(callback), StringDecoder.decode(""));
        GroupInfoCallback.getActivity(callback).updateSubmitButton();
    }
}
