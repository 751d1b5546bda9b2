package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class FansListErrorTask implements Runnable {
    private final FansListLoadCallback presenter;

    FansListErrorTask(FansListLoadCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        FansListActivity.access$2800(FansListLoadCallback.getActivity(presenter));
        FansListLoadCallback.getActivity(presenter).accountName.setVisibility(View.GONE);
        ToastUtil.showToast(FansListLoadCallback.getActivity(presenter), StringDecoder.decode(""));
    }
}
