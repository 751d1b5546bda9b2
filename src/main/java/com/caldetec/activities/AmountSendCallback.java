package com.caldetec.activities;

import android.app.Dialog;
import android.widget.TextView;

import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.ToastUtil;

/**
 * 数额提交的请求回调（主线程）：恢复按钮；成功时提示并关闭弹窗，否则提示服务器消息
 */
final class AmountSendCallback implements UploadCallback {
    private final UserProfileActivity activity;
    private final TextView confirmButton;
    private final Dialog dialog;

    AmountSendCallback(UserProfileActivity activity, TextView confirmButton, Dialog dialog) {
        this.activity = activity;
        this.confirmButton = confirmButton;
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(String response) {
        confirmButton.setEnabled(true);
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                ToastUtil.showToast(activity, StringDecoder.decode(""));
                dialog.dismiss();
            } else {
                ToastUtil.showToast(activity, json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
        }
    }

    @Override
    public final void onFailure(String error) {
        confirmButton.setEnabled(true);
        ToastUtil.showToast(activity, StringDecoder.decode(""));
    }
}
