package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class UserPostErrorTask implements Runnable {

    private final UserPostSearchCallback callback;

    UserPostErrorTask(UserPostSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        UserPostSearchActivity.access$2200(UserPostSearchCallback.getActivity(callback));
        UserPostSearchActivity.access$3000(UserPostSearchCallback.getActivity(callback));
        ToastUtil.showToast(UserPostSearchCallback.getActivity(callback), StringDecoder.decode(""));
    }
}
