/*
 * Opens an activity whose class is looked up by a decoded name. It passes the owner's nickname
 * field, a fixed decoded string and a true flag as extras. A missing class is rethrown as
 * NoClassDefFoundError.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

/**
 * 头像点击：打开大图查看头像（nickname 保存的是头像地址）
 */
final class ShareButtonClickListener implements View.OnClickListener {
    private final UserProfileActivity activity;

    ShareButtonClickListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        try {
            intent = new Intent(activity, Class.forName(StringDecoder.decode("")));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        intent.putExtra(StringDecoder.decode(""), activity.nickname);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        // For this listener the boolean extra is always true.
        intent.putExtra(StringDecoder.decode(""), true);
        activity.startActivity(intent);
    }
}
