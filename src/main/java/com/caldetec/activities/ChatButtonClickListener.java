package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;
import com.caldetec.util.ToastUtil;

/**
 * 私信按钮：未登录时提示，否则带上用户ID、昵称和头像打开聊天页
 */
final class ChatButtonClickListener implements View.OnClickListener {
    private final UserProfileActivity activity;

    ChatButtonClickListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!Preferences.hasAccount(activity)) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        Intent intent;
        try {
            intent = new Intent(activity, Class.forName(StringDecoder.decode("")));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        intent.putExtra(StringDecoder.decode(""), activity.userId);
        intent.putExtra(StringDecoder.decode(""), activity.nameView.getText().toString());
        intent.putExtra(StringDecoder.decode(""), activity.nickname);
        activity.startActivity(intent);
    }
}
