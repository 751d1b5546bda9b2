/*
 * Opens a screen whose class is named by a decoded string, passing the profile's bio value.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

/**
 * 封面点击：打开大图查看封面（bio 保存的是封面地址）
 */
final class MoreButtonClickListener implements View.OnClickListener {
    private final UserProfileActivity activity;

    MoreButtonClickListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        try {
            // A missing class is rethrown as NoClassDefFoundError, so the tap ends the app instead
            // of doing nothing.
            intent = new Intent(activity, Class.forName(StringDecoder.decode("")));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        // Three extras go out: bio, a fixed string and a true flag.
        intent.putExtra(StringDecoder.decode(""), activity.bio);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), true);
        activity.startActivity(intent);
    }
}
