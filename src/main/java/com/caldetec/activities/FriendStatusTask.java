package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

/**
 * 搜索请求失败：结束加载状态，首页显示空提示，翻页时提示
 */
final class FriendStatusTask implements Runnable {
    private final AddFriendCallback callback;
    private final boolean showEmptyHint;

    FriendStatusTask(AddFriendCallback callback, boolean showEmptyHint) {
        this.callback = callback;
        this.showEmptyHint = showEmptyHint;
    }

    @Override
    public final void run() {
        if (AddFriendCallback.getActivity(callback).loadCallback != callback) {
            return;
        }
        AddFriendActivity.endRequest(AddFriendCallback.getActivity(callback));
        AddFriendCallback.getActivity(callback).footerView.setVisibility(View.GONE);
        if (showEmptyHint) {
            AddFriendCallback.getActivity(callback).emptyView.setText(StringDecoder.decode(""));
            AddFriendCallback.getActivity(callback).emptyView.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.showToast(AddFriendCallback.getActivity(callback), StringDecoder.decode(""));
        }
    }
}
