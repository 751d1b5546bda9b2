package com.caldetec.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 数额弹窗确认按钮：检查输入（为空、不是正整数时提示），通过后禁用按钮并提交给服务器
 */
final class AmountConfirmListener implements View.OnClickListener {
    private final UserProfileActivity activity;
    private final EditText input;
    private final TextView confirmButton;
    private final String token;
    private final Dialog dialog;

    AmountConfirmListener(UserProfileActivity activity, EditText input, TextView confirmButton,
                          String token, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.confirmButton = confirmButton;
        this.token = token;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        int amount;
        try {
            amount = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        confirmButton.setEnabled(false);
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), token);
        params.put(StringDecoder.decode(""), String.valueOf(activity.userId));
        params.put(StringDecoder.decode(""), String.valueOf(amount));
        HttpUtil.submitFormAsync(ApiUrls.USER_AMOUNT_URL, params, new AmountSendCallback(activity, confirmButton, dialog));
    }
}
