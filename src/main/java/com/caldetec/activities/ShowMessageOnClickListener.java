/*
 * Shows the same decoded toast message on every click, without reading the clicked view or any
 * state of the activity.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class ShowMessageOnClickListener implements View.OnClickListener {

    private final UserProfileActivity activity;

    ShowMessageOnClickListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.showToast(
                activity,
                StringDecoder.decode("")
        );
    }
}
