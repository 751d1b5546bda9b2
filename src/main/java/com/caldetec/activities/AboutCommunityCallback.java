/*
 * Turns the three outcomes of a notice request into feedback on the about-community screen. A
 * rejection or an error each shows a short toast. A received notice opens a dialog built from its
 * type, message, closeable flag and menu text.
 */
package com.caldetec.activities;

import com.caldetec.util.NoticeCallback;
import com.caldetec.util.NoticeDialogs;
import com.caldetec.util.ToastUtil;
import com.caldetec.codec.StringDecoder;

final class AboutCommunityCallback implements NoticeCallback {
    private final AboutCommunityActivity activity;

    AboutCommunityCallback(AboutCommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRejected() {
        ToastUtil.showToast(activity, StringDecoder.decode(""));
    }

    @Override
    public final void onNoticeReceived(String noticeType, String noticeKey, String message, boolean closeable, String menuText) {
        NoticeDialogs.showNoticeDialog(activity, noticeType, message, closeable, menuText, null);
    }

    @Override
    public final void onError() {
        ToastUtil.showToast(activity, StringDecoder.decode(""));
    }
}
