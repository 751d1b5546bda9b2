/*
 * Click listener that shows one fixed decoded toast on every click, whatever view was pressed, and
 * does nothing else.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class ShowMessageClickListener implements View.OnClickListener {
    ShowMessageClickListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ToastUtil.showToast(activity, StringDecoder.decode(""));
    }

    private final GroupChatActivity activity;
}
