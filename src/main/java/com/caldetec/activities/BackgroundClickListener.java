package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

/**
 * 头部背景图点击：带上用户ID打开对应页面
 */
final class BackgroundClickListener implements View.OnClickListener {
    private final UserProfileActivity activity;

    BackgroundClickListener(UserProfileActivity activity) {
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
        intent.putExtra(StringDecoder.decode(""), activity.userId);
        activity.startActivity(intent);
    }
}
