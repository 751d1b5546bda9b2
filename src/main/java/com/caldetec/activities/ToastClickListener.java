/*
 * Click handler that shows a fixed toast text from StringDecoder over its CreateGroupActivity each
 * time the view is tapped.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class ToastClickListener implements View.OnClickListener {

    private final CreateGroupActivity activity;

    ToastClickListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ToastUtil.showToast(activity, StringDecoder.decode(""));
    }
}
