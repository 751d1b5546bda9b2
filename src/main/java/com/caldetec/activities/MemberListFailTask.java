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
        if (MemberListCallback.getActivity(callback).isFinishing()) {
            return;
        }
        MemberListCallback.getActivity(callback).hideLoading();
        if (!refresh) {
            MemberListCallback.getActivity(callback).hideLoadMoreFooter();
        }
        ToastUtil.showToast(MemberListCallback.getActivity(callback), StringDecoder.decode(""));
        MemberListCallback.getActivity(callback).finishPullToRefresh();
    }
}
